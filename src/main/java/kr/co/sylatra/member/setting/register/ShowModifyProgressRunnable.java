/*
 * Shows the loading bar of SettingModifySchoolActivity1. When autoHide is set, it also schedules
 * the activity's loadingRunnable on the bar; HideModifyProgressRunnable removes that same
 * callback.
 */
package kr.co.sylatra.member.setting.register;

import android.view.View;

/**
 * 로딩바 표시 태스크
 */
class ShowModifyProgressRunnable implements Runnable {
    final SettingModifySchoolActivity1 activity;

    private final boolean autoHide;


    ShowModifyProgressRunnable(SettingModifySchoolActivity1 activity, boolean autoHide) {
        this.activity = activity;
        this.autoHide = autoHide;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        // 10초 후 타임아웃 처리 태스크 예약
        if (this.autoHide) {
            // Removing first keeps at most one pending timer, so each show restarts the 10-second
            // countdown instead of stacking callbacks.
            activity.loadingBar.removeCallbacks(activity.loadingRunnable);
            activity.loadingBar.postDelayed(activity.loadingRunnable, 10000L);
        }
    }
}
