/*
 * Opens the invited-groups screen for a result when the attached view is clicked, so the manager
 * activity hears back when that screen closes.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.openaddress.group.OpenAddressInvitedGroupActivity;

class GroupManagerInvitedClickListener implements View.OnClickListener {
    final GroupManagerActivity activity;

    GroupManagerInvitedClickListener(GroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OpenAddressInvitedGroupActivity.class);
        // Request code 0 lets the manager activity's onActivityResult tell this result apart from
        // other requests.
        activity.startActivityForResult(intent, 0);


    }
}
