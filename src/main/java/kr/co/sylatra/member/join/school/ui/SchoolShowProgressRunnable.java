/*
 * Shows the school friends page's loading bar and tags it with the code of the waiting request;
 * when showTimeout is true it also arms a 10-second timeout through refreshRunnable.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;

class SchoolShowProgressRunnable implements Runnable {
    SchoolShowProgressRunnable(AddSchoolFriendsPageAct activity,
            int what, boolean showTimeout) {
        super();
        this.activity = activity;
        this.position = what;
        this.showTimeout = showTimeout;
    }

    final AddSchoolFriendsPageAct activity;
    private final int position;
    private final boolean showTimeout;

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE); // 데이터 대기시 처리
        // SchoolTimeoutRunnable reads this tag back, and a value of 1 there makes it resend the
        // invites.
        activity.loadingBar.setTag(position);
        if (showTimeout) {
            // Removing any pending refreshRunnable first restarts the countdown, so only one
            // timeout stays queued, measured from the latest call.
            activity.loadingBar.removeCallbacks(activity.refreshRunnable);

            activity.loadingBar.postDelayed(
                    activity.refreshRunnable, (10) * 1000); // 10초후 타임아웃 되도록.
        }
    }
}
