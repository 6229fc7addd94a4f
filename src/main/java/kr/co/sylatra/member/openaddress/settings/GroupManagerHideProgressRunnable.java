/*
 * Hides the manager activity's loading bar and cancels its pending timeout task, undoing
 * GroupManagerShowProgressRunnable.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.view.View;

class GroupManagerHideProgressRunnable implements Runnable {
    final GroupManagerActivity activity;

    GroupManagerHideProgressRunnable(GroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The timeout is removed first, so it cannot fire after the load has already finished.
        activity.loadingBar.removeCallbacks(activity.timeoutTask);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
