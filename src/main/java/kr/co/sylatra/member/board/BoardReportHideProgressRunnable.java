/*
 * Hides the report screen's loading bar. It first removes the pendingTask callback, so a delayed
 * post from the show runnable cannot run afterwards.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class BoardReportHideProgressRunnable implements Runnable {

	final BoardReportDialogAct activity;

	BoardReportHideProgressRunnable(BoardReportDialogAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingBar.removeCallbacks(activity.pendingTask);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
