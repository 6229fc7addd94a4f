/*
 * Shows a proposal list screen's loading view. When asked, it also restarts a 10-second timer that
 * runs the activity's hideLoadingRunnable.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;

class ShowProposeLoadingTask implements Runnable {
    final AbstractProposeActivity activity;
    private final boolean showTimeout;
    ShowProposeLoadingTask(AbstractProposeActivity activity, boolean showTimeout) {
    	this.activity = activity;
    	this.showTimeout = showTimeout;
    }
    @Override
    public void run() {
		activity.loadingView.setVisibility(View.VISIBLE);
		if(showTimeout) {
			// Removing the runnable first keeps only one timer pending, so repeated shows push the
			// deadline back instead of stacking runs.
			activity.loadingView.removeCallbacks(activity.hideLoadingRunnable);
			activity.loadingView.postDelayed(activity.hideLoadingRunnable, 10000L);
		}
    }
}
