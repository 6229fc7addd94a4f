package kr.co.sylatra.member.setting.register;

/**
 * 액티비티 종료 태스크
 */
class ExitModifyRunnable implements Runnable {
    final SettingModifySchoolActivity2 activity;

    /**
     * Constructs a new modification activity finish runnable task.
     * @param activity
     */
    ExitModifyRunnable(SettingModifySchoolActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity when run; it sets no result.
     */
    @Override
    public void run() {
        activity.finish();
    }
}
