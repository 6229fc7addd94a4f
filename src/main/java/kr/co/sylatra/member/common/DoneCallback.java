package kr.co.sylatra.member.common;

/**
 * Callback whose onDone() is called when an event is done.
 */
public interface DoneCallback {
	/**
	 * Takes no arguments and returns nothing.
	 */
	public void onDone();
}
