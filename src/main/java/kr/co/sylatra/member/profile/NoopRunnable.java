/*
 * Empty action, used as the out-of-candy dialog's cancel callback.
 */
package kr.co.sylatra.member.profile;

class NoopRunnable implements Runnable {
	public void run() {
		// nothing
	}
}
