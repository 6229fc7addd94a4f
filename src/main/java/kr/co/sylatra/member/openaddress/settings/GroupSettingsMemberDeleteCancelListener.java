/*
 * Negative-button listener for the member delete dialog. It only dismisses the dialog and sends no
 * request.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.DialogInterface;

class GroupSettingsMemberDeleteCancelListener implements DialogInterface.OnClickListener {
    final GroupSettingsMemberDeleteActivity activity;

    GroupSettingsMemberDeleteCancelListener(GroupSettingsMemberDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
