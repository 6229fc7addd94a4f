/*
 * Hides the activity's loading bar and drops any pending timeout runnable, undoing what
 * ShowProgressRunnable set up with auto-hide.
 */
package kr.co.valtalia.common.skin;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final SkinReportDialogAct activity;
    HideProgressRunnable(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void run() {
    	this.activity.loadingBar.removeCallbacks(this.activity.timeoutRunnable);
        this.activity.loadingBar.setVisibility(View.GONE);
    }
}
