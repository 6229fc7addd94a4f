/*
 * Shows the activity's loading bar and, when asked, arms a ten-second loading timeout.
 */
package kr.co.sylatra.member.recfriend;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;
    private final boolean withTimeout;

    ShowProgressRunnable(RecFriendSelectSchoolAct activity, boolean withTimeout) {
        this.activity = activity;
        this.withTimeout = withTimeout;
    }

    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        if (withTimeout) {
            // Removing before posting restarts the ten-second window on repeated shows instead of
            // queuing several timeouts.
            activity.loadingBar.removeCallbacks(activity.loadingTimeoutRunnable);
            activity.loadingBar.postDelayed(activity.loadingTimeoutRunnable, 10000L);
        }
    }
}
