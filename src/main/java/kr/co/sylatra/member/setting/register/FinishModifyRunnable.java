package kr.co.sylatra.member.setting.register;

/**
 * 액티비티 종료 태스크
 */
class FinishModifyRunnable implements Runnable {
    final SettingModifySchoolActivity1 activity;

    /**
     * Constructs a new modification activity finish runnable task.
     */
    FinishModifyRunnable(SettingModifySchoolActivity1 paramActivity) {
        activity = paramActivity;
    }

    /**
     * Finishes the activity when run; it sets no result.
     */
    @Override
    public void run() {
        activity.finish();
    }
}
