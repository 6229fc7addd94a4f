/*
 * Runnable wrapper that calls the list activity's onLoadComplete when it runs.
 */
package kr.co.sylatra.member.board;

class BoardListUpdateRunnable implements Runnable {

	final BoardListActivity activity;

	BoardListUpdateRunnable(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onLoadComplete();
	}
}
