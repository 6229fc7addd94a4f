/*
 * Hides the verify screen's loading bar after cancelling the pending hideLoadingTask, so a timely
 * reply also cancels its failure toast.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;

class HideVerifyLoadingTask implements Runnable {
	final VerifyProposeActivity activity;
	HideVerifyLoadingTask(VerifyProposeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.loadingBar.removeCallbacks(activity.hideLoadingTask);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
