/*
 * Runnable whose run does nothing.
 */
package kr.co.sylatra.member.talk;

class EmptyRunnable implements Runnable {

	final RoomModifyActivity activity;

	EmptyRunnable(RoomModifyActivity activity) {
		this.activity = activity;
	}

	public void run() {
	}
}
