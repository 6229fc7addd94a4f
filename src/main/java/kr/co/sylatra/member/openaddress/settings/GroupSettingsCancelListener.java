/*
 * Negative-button listener for the general group settings dialogs. It closes the dialog and
 * changes nothing else.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.DialogInterface;

class GroupSettingsCancelListener implements DialogInterface.OnClickListener {
    final GroupSettingsActivity activity;

    GroupSettingsCancelListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the whole cancel action. The activity receives no callback.
        dialog.dismiss();

    }
}
