/*
 * Hides the loading bar and first removes pendingRefresh, the delayed callback that an autoHide
 * show schedules, so it cannot fire afterwards.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class BoardListHideProgressRunnable implements Runnable {

	final BoardListActivity activity;

	BoardListHideProgressRunnable(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingBar.removeCallbacks(activity.pendingRefresh);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
