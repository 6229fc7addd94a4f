package kr.co.sylatra.member.setting.register;

import android.view.View;

/**
 * 로딩바 은닉 태스크
 */
class HideModifySpinnerRunnable implements Runnable {
    final SettingModifySchoolActivity2 activity;


    /**
     * Constructs a new modification progress hide runnable task.
     * @param activity
     */
    HideModifySpinnerRunnable(SettingModifySchoolActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Removes the pending loadingTask before hiding, so the delayed task posted by the show task
     * does not run later.
     */
    @Override
    public void run() {
        activity.loadingBar.removeCallbacks(activity.loadFailedRunnable);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
