package kr.co.sylatra.member.setting.register;

import android.view.View;

/**
 * 로딩바 은닉 태스크
 */
class HideRegisterProgressRunnable implements Runnable {
    final SettingRegisterSchoolActivity1 activity;

    /**
     * Constructs a new registration progress hide runnable task.
     */
    HideRegisterProgressRunnable(SettingRegisterSchoolActivity1 paramActivity) {
        activity = paramActivity;
    }

    /**
     * Cancels the pending loadingRunnable before hiding, so a timeout posted by the show task does
     * not fire later.
     */
    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.loadingRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
