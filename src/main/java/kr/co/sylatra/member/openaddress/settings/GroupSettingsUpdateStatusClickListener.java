/*
 * Forwards a click on the complete button to submitJoinType on the join-type screen.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.view.View;

class GroupSettingsUpdateStatusClickListener implements View.OnClickListener {
    final GroupSettingsUpdateStatusActivity activity;

    GroupSettingsUpdateStatusClickListener(GroupSettingsUpdateStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitJoinType();
    }
}
