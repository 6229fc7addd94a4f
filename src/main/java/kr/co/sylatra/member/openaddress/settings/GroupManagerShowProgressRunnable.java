/*
 * Shows the manager activity's loading bar. When asked to, it also arms the shared timeout task on
 * the bar's message queue.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.view.View;

class GroupManagerShowProgressRunnable implements Runnable {
    final GroupManagerActivity activity;
    private final boolean showTimeout;

    GroupManagerShowProgressRunnable(GroupManagerActivity activity, boolean showTimeout) {
        this.activity = activity;
        this.showTimeout = showTimeout;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        // Passing false shows the bar with no timeout, so only GroupManagerHideProgressRunnable
        // will hide it.
        if (showTimeout) {
            // Removing any pending copy first keeps a single timeout in flight and restarts its
            // 10-second window.
            activity.loadingBar.removeCallbacks(activity.timeoutTask);
            activity.loadingBar.postDelayed(activity.timeoutTask, 10000L);
        }
    }
}
