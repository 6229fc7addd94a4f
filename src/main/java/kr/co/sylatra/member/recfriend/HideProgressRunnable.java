/*
 * Hides the activity's loading bar and cancels its pending loading timeout.
 */
package kr.co.sylatra.member.recfriend;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;

    HideProgressRunnable(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }

    public void run() {
        // Removing the timeout first keeps it from firing after loading has already ended.
        activity.loadingBar.removeCallbacks(activity.loadingTimeoutRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
