/*
 * Hides the school friends page's loading bar, first cancelling its pending refreshRunnable so
 * that no timeout fires once the wait is over.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;

class SchoolHideProgressRunnable implements Runnable {
    SchoolHideProgressRunnable(AddSchoolFriendsPageAct activity) {
        super();
        this.activity = activity;
    }

    final AddSchoolFriendsPageAct activity;

    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.refreshRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
