/*
 * Runnable that hides the activity's loadingBar after cancelling any pendingRunnable still posted
 * on it, so no delayed callback fires later.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;

class HideListHintTask implements Runnable {
    final InvitedSchoolPageAct activity;

    HideListHintTask(InvitedSchoolPageAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.pendingRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
