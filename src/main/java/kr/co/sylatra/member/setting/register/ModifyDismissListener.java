/*
 * Dialog button listener that only dismisses the dialog and runs no further task.
 */
package kr.co.sylatra.member.setting.register;

import android.content.DialogInterface;

/**
 * 다이얼로그 닫기 버튼리스너
 */
class ModifyDismissListener implements DialogInterface.OnClickListener {
    final SettingModifySchoolActivity1 activity;

    /**
     * Constructs a new dialog dismiss listener.
     */
    ModifyDismissListener(SettingModifySchoolActivity1 paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
