package kr.co.sylatra.member.setting.register;

import android.content.DialogInterface;

/**
 * 다이얼로그를 닫고 전달받은 태스크를 실행하는 버튼리스너
 */
class RegisterDismissListener implements DialogInterface.OnClickListener {
    final SettingRegisterSchoolActivity2 activity;
    
    private final Runnable onConfirm;

    /**
     * Constructs a new registration confirmation dialog listener.
     */
    RegisterDismissListener(SettingRegisterSchoolActivity2 paramActivity, Runnable onConfirm) {
        activity = paramActivity;
        this.onConfirm = onConfirm;
    }

    /**
     * Dismisses first, then runs onConfirm for any button. onConfirm is not null-checked, so it
     * must be non-null.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.onConfirm.run();
    }
}
