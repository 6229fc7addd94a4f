/*
 * Hides the add-member loading view after removing the refreshRunnable queued on it, so that
 * delayed callback cannot run after loading has ended.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;

class AddMemberHideLoadingRunnable implements Runnable {
    final OpenAddressAddMemeberToAGroupActivity activity;

    AddMemberHideLoadingRunnable(OpenAddressAddMemeberToAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.removeCallbacks(activity.refreshRunnable);
        activity.loadingView.setVisibility(View.GONE);
    }
}
