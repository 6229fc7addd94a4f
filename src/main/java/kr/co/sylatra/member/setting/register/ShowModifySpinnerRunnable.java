/*
 * Shows the loading bar of SettingModifySchoolActivity2. When autoHide is set, it also schedules
 * loadFailedRunnable on the bar; HideModifySpinnerRunnable removes that same callback.
 */
package kr.co.sylatra.member.setting.register;

import android.view.View;

/**
 * 로딩바 표시 태스크
 */
class ShowModifySpinnerRunnable implements Runnable {
    final SettingModifySchoolActivity2 activity;

    private final boolean autoHide;


    ShowModifySpinnerRunnable(SettingModifySchoolActivity2 activity, boolean autoHide) {
        this.activity = activity;
        this.autoHide = autoHide;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        // 10초 후 로딩실패 처리 태스크 예약
        if (this.autoHide) {
            // Removing first keeps at most one pending callback, so each show restarts the
            // 10-second countdown instead of stacking them.
            activity.loadingBar.removeCallbacks(activity.loadFailedRunnable);
            activity.loadingBar.postDelayed(activity.loadFailedRunnable, 10000L);
        }
    }
}
