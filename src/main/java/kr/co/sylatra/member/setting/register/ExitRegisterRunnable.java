package kr.co.sylatra.member.setting.register;

/**
 * 액티비티 종료 태스크
 */
class ExitRegisterRunnable implements Runnable {
    final SettingRegisterSchoolActivity2 activity;

    /**
     * Constructs a new registration activity finish runnable task.
     */
    ExitRegisterRunnable(SettingRegisterSchoolActivity2 paramActivity) {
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
