/*
 * Negative-button listener for the company group settings dialogs. It only dismisses the dialog,
 * so the company settings screen stays as it was.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.DialogInterface;

class GroupSettingsCompanyCancelListener implements DialogInterface.OnClickListener {
    final GroupSettingsCompanyActivity activity;

    GroupSettingsCompanyCancelListener(GroupSettingsCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
