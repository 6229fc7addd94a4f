/*
 * Forwards a click on the complete button to the rename screen's submitRename.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.view.View;

class GroupSettingsRenameClickListener implements View.OnClickListener {
    final GroupSettingsRenameActivity activity;

    GroupSettingsRenameClickListener(GroupSettingsRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitRename();
    }
}
