package kr.co.sylatra.member.setting.register;

import android.content.DialogInterface;

/**
 * 다이얼로그 닫기 버튼리스너
 */
class ModifyDismissOnlyListener implements DialogInterface.OnClickListener {
    final SettingModifySchoolActivity2 activity;

    /**
     * Constructs a new dialog dismiss listener.
     * @param activity
     */
    ModifyDismissOnlyListener(SettingModifySchoolActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Only closes the dialog; the stored activity is not used here.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
