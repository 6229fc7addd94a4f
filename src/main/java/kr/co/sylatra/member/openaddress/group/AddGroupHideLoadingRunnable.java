/*
 * Hides the add-group loading bar after removing the timeoutRunnable queued on it, so that delayed
 * callback cannot run once loading has ended.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class AddGroupHideLoadingRunnable implements Runnable {
    final OpenAddressAddGroupActivity activity;

    AddGroupHideLoadingRunnable(OpenAddressAddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.timeoutRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
