/*
 * Receives a result as an Object; implementers cast it as needed.
 */
package kr.co.sylatra.member.common.callback;

public interface ResultCallback {
	void onResult(Object result);
}
