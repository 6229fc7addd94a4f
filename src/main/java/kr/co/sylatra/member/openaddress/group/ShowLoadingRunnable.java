/*
 * Shows the new-group loading bar. With the flag set, it also restarts the 10-second failure
 * timeout, removing any queued loadingHideRunnable before posting it again so that only one
 * timeout is pending.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final OpenAddressNewGroupActivity activity;
    private final boolean showLoading;

    ShowLoadingRunnable(OpenAddressNewGroupActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        if (showLoading) {
            activity.loadingBar.removeCallbacks(activity.loadingHideRunnable);
            activity.loadingBar.postDelayed(activity.loadingHideRunnable, 10000L);
        }
    }
}
