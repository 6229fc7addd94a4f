/*
 * Shows the loading bar. With autoHide it reschedules pendingRefresh for 10 seconds later,
 * removing any earlier post first so only one timer is pending.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class BoardListShowProgressRunnable implements Runnable {

	final BoardListActivity activity;
	private final boolean autoHide;

	BoardListShowProgressRunnable(BoardListActivity activity, boolean autoHide) {
		this.activity = activity;
		this.autoHide = autoHide;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		if (autoHide) {
			activity.loadingBar.removeCallbacks(activity.pendingRefresh);
			activity.loadingBar.postDelayed(activity.pendingRefresh, 10 * 1000);
		}
	}
}
