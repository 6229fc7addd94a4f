package kr.co.sylatra.member.setting.register;

import android.content.DialogInterface;

/**
 * 다이얼로그를 닫고 전달받은 태스크가 있으면 실행하는 버튼리스너
 */
class ModifyConfirmListener implements DialogInterface.OnClickListener {
    final SettingModifySchoolActivity2 activity;
    
    private final Runnable onConfirm;

    /**
     * Constructs a new modification confirmation dialog listener.
     *
     * @param activity
     * @param onConfirm 확인 시 실행할 태스크
     */
    ModifyConfirmListener(SettingModifySchoolActivity2 activity, Runnable onConfirm) {
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    /**
     * Dismisses before running the task. With a null onConfirm it only closes the dialog, for any
     * button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.onConfirm != null) {
            this.onConfirm.run();
        }
    }
}
