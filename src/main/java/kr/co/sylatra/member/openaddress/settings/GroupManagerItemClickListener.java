/*
 * Turns a click on a group row into a launch of that group's settings screen. It reads the
 * AddressInfo bound to the row and picks the company or the general settings activity from the
 * group kind. It chooses an admin or member action by comparing the signed-in user's key with the
 * group's admin key. It then copies the row's fields into intent extras for the new screen.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.settings.view.GroupManagerListItemView;

class GroupManagerItemClickListener implements View.OnClickListener {
    final GroupManagerActivity activity;

    GroupManagerItemClickListener(GroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if this listener is attached to any other kind of
        // view.
        GroupManagerListItemView groupListItem = (GroupManagerListItemView) v;
        AddressInfo groupData = groupListItem.getItem();
        // A row with no bound data is logged and ignored, so nothing is launched.
        if (groupData == null) {
            Log.e(GroupManagerActivity.TAG, "groupData == null");
            return;
        }
        Log.d(GroupManagerActivity.TAG, "groupData.getGrpName() : " + groupData.getGroupName());
        Log.d(GroupManagerActivity.TAG, "getMyUserId : " + MemberApp.getInstance().getMidKey() + ", groupData.getGrpAdminMid:" + groupData.getAdminMid());

        Intent intent;
        // Only kind 1 opens the company settings screen. Every other value, including unknown
        // kinds, falls through to the general screen.
        switch (groupData.getGroupKind()) {
            // company group
            case 1:
                intent = new Intent(activity, GroupSettingsCompanyActivity.class);
                break;
            default:
                intent = new Intent(activity, GroupSettingsActivity.class);
                break;
        }

        long myId = MemberApp.getInstance().getMidKey();
        // The action string is the only thing that tells the target screen whether to start in
        // admin mode. A user is admin only when the keys are equal.
        if (myId == groupData.getAdminMid()) {
            intent.setAction("ACTION_START_ADMIN");
        } else {
            intent.setAction("ACTION_START_MEMBER");
        }

        // The extra key strings must stay in step with the ones the target settings activities
        // read.
        intent.putExtra("EXTRA_GROUP_ID", groupData.getGroupId());
        intent.putExtra("EXTRA_AUTH_TYPE", groupData.getAuthType());

        intent.putExtra("EXTRA_GROUP_NAME", groupData.getGroupName());
        intent.putExtra("EXTRA_GROUP_COMMENT", groupData.getGroupText());
        intent.putExtra("EXTRA_GROUP_INSERT_DATE", groupData.getInsertTime());

        intent.putExtra("EXTRA_GROUP_MEMBER_CNT", groupData.getMemberCount());

        intent.putExtra("EXTRA_GROUP_ADMIN", groupData.getTag());
        intent.putExtra("EXTRA_GROUP_JOIN_TYPE", groupData.getJoinType());

        intent.putExtra("EXTRA_GROUP_EMAIL", groupData.getGroupEmail());
        intent.putExtra("EXTRA_GROUP_SUB_GROUP_NAME", groupData.getSubGroupId());

        activity.startActivity(intent);
    }
}
