/*
 * Starts the spin animation and reloads the board list from the first page.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class BoardListRefreshClickListener implements View.OnClickListener {

	final BoardListActivity activity;

	BoardListRefreshClickListener(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.runOnUiThread(new BoardListRefreshAnimationRunnable(this));

		// The flag makes the next append clear the old items, and lineId 0 restarts paging at the
		// first page.
		activity.refreshRequested = true;
		activity.lineId = 0;
		activity.requestBoardList(activity.lineId);
	}
}
