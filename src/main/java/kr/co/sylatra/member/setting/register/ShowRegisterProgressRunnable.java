package kr.co.sylatra.member.setting.register;

import android.view.View;

/**
 * 로딩바 표시 태스크
 */
class ShowRegisterProgressRunnable implements Runnable {
    final SettingRegisterSchoolActivity1 activity;

    private final boolean autoHide;

    /**
     * Constructs a new registration progress runnable task.
     */
    ShowRegisterProgressRunnable(SettingRegisterSchoolActivity1 paramActivity, boolean autoHide) {
        activity = paramActivity;
        this.autoHide = autoHide;
    }

    /**
     * Shows the bar. With autoHide, any pending loadingRunnable is cancelled first, so repeated
     * calls restart the 10000 ms timer instead of queuing several.
     */
    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        // 10초 후 타임아웃 처리 태스크 예약
        if (this.autoHide) {
            activity.loadingBar.removeCallbacks(activity.loadingRunnable);
            activity.loadingBar.postDelayed(activity.loadingRunnable, 10000L);
        }
    }
}
