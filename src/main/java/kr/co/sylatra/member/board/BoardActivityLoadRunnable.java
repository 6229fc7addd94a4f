/*
 * Runnable wrapper so the activity's onRefreshDone can be posted and run later.
 */
package kr.co.sylatra.member.board;

class BoardActivityLoadRunnable implements Runnable {

	final BoardActivity activity;

	BoardActivityLoadRunnable(BoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onRefreshDone();
	}
}
