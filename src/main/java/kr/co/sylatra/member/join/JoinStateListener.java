/*
 * Callbacks a join page receives on a state change or an error.
 */
package kr.co.sylatra.member.join;

public interface JoinStateListener {

	public void onStateChanged(boolean success);
	
	public void onError();
	
}
