/*
 * Shows the activity's loading bar and, when autoHide is set, schedules the timeout runnable ten
 * seconds later.
 */
package kr.co.valtalia.common.skin;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final SkinReportDialogAct activity;
    private final boolean autoHide;

    ShowProgressRunnable(SkinReportDialogAct activity, boolean autoHide) {
        this.activity = activity;
        this.autoHide = autoHide;
    }

    public void run() {
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        if (this.autoHide) {
        	// Removing first keeps only one timeout pending, so each call restarts the 10000 ms
        	// window instead of stacking timeouts.
        	this.activity.loadingBar.removeCallbacks(this.activity.timeoutRunnable);
        	this.activity.loadingBar.postDelayed(this.activity.timeoutRunnable, 10000);
		}
    }
}
