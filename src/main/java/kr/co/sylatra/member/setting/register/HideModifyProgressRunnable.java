package kr.co.sylatra.member.setting.register;

import android.view.View;

/**
 * 로딩바 은닉 태스크
 */
class HideModifyProgressRunnable implements Runnable {
    final SettingModifySchoolActivity1 activity;


    /**
     * Constructs a new modification progress hide runnable task.
     * @param activity
     */
    HideModifyProgressRunnable(SettingModifySchoolActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Cancels the pending loadingRunnable before hiding, so the delayed task posted by the show
     * task does not fire later.
     */
    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.loadingRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
