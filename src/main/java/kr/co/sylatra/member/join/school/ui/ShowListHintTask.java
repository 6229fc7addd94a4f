/*
 * Shows the activity's loadingBar and tags it with a position. With autoHide, it cancels any
 * earlier pendingRunnable and posts it again for 5000 ms, so only one delayed callback is pending;
 * HideListHintTask cancels it.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;

class ShowListHintTask implements Runnable {
    final InvitedSchoolPageAct activity;
    private final int position;
    private final boolean autoHide;

    ShowListHintTask(InvitedSchoolPageAct activity, int position, boolean autoHide) {
        this.activity = activity;
        this.position = position;
        this.autoHide = autoHide;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.loadingBar.setTag(position);
        if (autoHide) {
            // Removing before posting keeps repeated calls from stacking several delayed
            // callbacks.
            activity.loadingBar.removeCallbacks(activity.pendingRunnable);
            activity.loadingBar.postDelayed(activity.pendingRunnable, 5000);
        }
    }
}
