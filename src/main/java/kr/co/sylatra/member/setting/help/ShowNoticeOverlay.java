/*
 * Shows the notice loading bar. With autoClose set, it also schedules refreshTask on that view to
 * run after 10000 ms.
 */
package kr.co.sylatra.member.setting.help;

import android.view.View;

class ShowNoticeOverlay implements Runnable {
    ShowNoticeOverlay(SettingNoticeActivity activity, boolean autoClose) {
        this.activity = activity;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        activity.loadingBarView.setVisibility(View.VISIBLE);
        if (autoClose) {
            // Removing first leaves at most one pending refreshTask, so a repeated show restarts
            // the ten-second wait instead of stacking runs.
            activity.loadingBarView.removeCallbacks(activity.refreshTask);
            activity.loadingBarView.postDelayed(activity.refreshTask, 10000);
        }
    }

    final SettingNoticeActivity activity;
    private final boolean autoClose;
}
