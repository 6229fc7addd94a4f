/*
 * Hides a proposal list screen's loading view and first cancels its pending hideLoadingRunnable,
 * so that timeout cannot fire afterwards.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;

class HideProposeLoadingTask implements Runnable {
    final AbstractProposeActivity activity;
    HideProposeLoadingTask(AbstractProposeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
		activity.loadingView.removeCallbacks(activity.hideLoadingRunnable);
		activity.loadingView.setVisibility(View.GONE);
    }
}
