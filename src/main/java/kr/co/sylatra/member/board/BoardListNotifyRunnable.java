/*
 * Runnable that tells the list adapter its data changed, so the call can be posted to run later.
 */
package kr.co.sylatra.member.board;

class BoardListNotifyRunnable implements Runnable {

	final BoardListActivity activity;

	BoardListNotifyRunnable(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
