/*
 * Forwards a click on the attached view to the entrust-admin screen's entrustAdmin method.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.view.View;

class GroupSettingsEntrustAdminClickListener implements View.OnClickListener {
    final GroupSettingsEntrustAdminActivity activity;

    GroupSettingsEntrustAdminClickListener(GroupSettingsEntrustAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.entrustAdmin();

    }

}
