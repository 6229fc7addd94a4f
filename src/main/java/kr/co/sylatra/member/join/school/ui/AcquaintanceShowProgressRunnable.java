/*
 * Shows the acquaintance page's loading bar and tags it with the code of the waiting request; when
 * showTimeout is true it also arms a 7-second timeout through refreshRunnable.
 */
package kr.co.sylatra.member.join.school.ui;

import android.view.View;

class AcquaintanceShowProgressRunnable implements Runnable {
    AcquaintanceShowProgressRunnable(AddAcquaintancePageAct activity,
            int what, boolean showTimeout) {
        super();
        this.activity = activity;
        this.position = what;
        this.showTimeout = showTimeout;
    }

    final AddAcquaintancePageAct activity;
    private final int position;
    private final boolean showTimeout;

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE); // 데이터 대기시 처리
        // AcquaintanceTimeoutRunnable reads this tag back, and a value of 1 there makes it resend
        // the invite request.
        activity.loadingBar.setTag(position);
        if (showTimeout) {
            // Removing any queued refreshRunnable before posting restarts the countdown, so
            // repeated calls leave one timeout measured from the latest call.
            activity.loadingBar.removeCallbacks(activity.refreshRunnable);

            activity.loadingBar.postDelayed(
                    activity.refreshRunnable, 7 * 1000); // 7초후 타임아웃 되도록.
        }
    }
}
