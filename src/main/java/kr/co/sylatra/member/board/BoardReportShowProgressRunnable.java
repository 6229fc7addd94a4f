/*
 * Shows the report loading bar. With autoHide it removes any earlier pendingTask post and
 * schedules it again 10 seconds later, so at most one is pending.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class BoardReportShowProgressRunnable implements Runnable {

	final BoardReportDialogAct activity;
	private final boolean autoHide;

	BoardReportShowProgressRunnable(BoardReportDialogAct activity, boolean autoHide) {
		this.activity = activity;
		this.autoHide = autoHide;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		if (autoHide) {
			activity.loadingBar.removeCallbacks(activity.pendingTask);
			activity.loadingBar.postDelayed(activity.pendingTask, 10 * 1000);
		}
	}
}
