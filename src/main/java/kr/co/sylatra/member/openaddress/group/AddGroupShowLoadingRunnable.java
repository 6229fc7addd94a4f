/*
 * Shows the add-group loading bar. When the flag is set, it also restarts a 10-second timeout by
 * posting timeoutRunnable on the same view.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class AddGroupShowLoadingRunnable implements Runnable {
    final OpenAddressAddGroupActivity activity;
    private final boolean showLoading;

    AddGroupShowLoadingRunnable(OpenAddressAddGroupActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        if (showLoading) {
            // Removing the callback first keeps at most one timeout pending, so a second show
            // resets the 10000 ms window instead of stacking callbacks.
            activity.loadingBar.removeCallbacks(activity.timeoutRunnable);
            activity.loadingBar.postDelayed(activity.timeoutRunnable, 10000L);
        }
    }
}
