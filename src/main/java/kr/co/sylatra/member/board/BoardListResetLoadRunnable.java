/*
 * Marks that no further pages are expected, then requests the board list again from the current
 * lineId cursor.
 */
package kr.co.sylatra.member.board;

class BoardListResetLoadRunnable implements Runnable {

	final BoardListActivity activity;

	BoardListResetLoadRunnable(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hasMore = false;
		activity.requestBoardList(activity.lineId);
	}
}
