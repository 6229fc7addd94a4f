/*
 * Hides the new-group loading bar after removing the queued loadingHideRunnable, so the timeout
 * failure toast cannot follow a response that has already arrived.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final OpenAddressNewGroupActivity activity;

    HideLoadingRunnable(OpenAddressNewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.loadingHideRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
