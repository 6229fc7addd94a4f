/*
 * Shows the activity's loading view; with autoHide it also reschedules the activity's
 * timeoutRunnable to run 10000 ms later.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final OpenAddressInvitedGroupActivity activity;

    private final boolean autoHide;

    ShowProgressRunnable(OpenAddressInvitedGroupActivity activity, boolean autoHide) {
        this.activity = activity;
        this.autoHide = autoHide;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.VISIBLE);
        if (autoHide) {
            // Removing first keeps at most one pending timeout, so repeated shows restart the
            // countdown instead of stacking.
            activity.loadingView.removeCallbacks(activity.timeoutRunnable);
            activity.loadingView.postDelayed(activity.timeoutRunnable, 10000);
        }
    }
}
