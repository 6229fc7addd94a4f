/*
 * Hides the activity's loading view and first cancels any pending timeoutRunnable posted on it, so
 * a queued timeout cannot fire after the hide.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final OpenAddressInvitedGroupActivity activity;

    HideProgressRunnable(OpenAddressInvitedGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.removeCallbacks(activity.timeoutRunnable);
        activity.loadingView.setVisibility(View.GONE);
    }
}
