/*
 * Hides the acquaintance page's loading bar, first cancelling its pending refreshRunnable so that
 * no timeout fires after the wait has ended.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;

class AcquaintanceHideProgressRunnable implements Runnable {
    AcquaintanceHideProgressRunnable(AddAcquaintancePageAct activity) {
        super();
        this.activity = activity;
    }

    final AddAcquaintancePageAct activity;

    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.refreshRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
