/*
 * Shows the verify screen's loading bar. With showTimeout set, it restarts a 10-second timer that
 * runs hideLoadingTask unless a reply hides the bar first.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;

class ShowVerifyLoadingTask implements Runnable {
	final VerifyProposeActivity activity;
	private final boolean showTimeout;

	ShowVerifyLoadingTask(VerifyProposeActivity activity, boolean showTimeout) {
		this.activity = activity;
		this.showTimeout = showTimeout;
	}
	@Override
	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		if(showTimeout) {
			// Cancelling before posting means two back-to-back requests leave one timer, not two.
			activity.loadingBar.removeCallbacks(activity.hideLoadingTask);
			activity.loadingBar.postDelayed(activity.hideLoadingTask, 10000L);
		}
	}
}
