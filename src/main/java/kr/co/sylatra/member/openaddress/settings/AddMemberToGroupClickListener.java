/*
 * Opens OpenAddressAddMemeberToAGroupActivity for the group the settings activity currently shows.
 * It passes the group's name, its id and a numeric kind, and waits for a result under request code
 * 0.
 */
package kr.co.sylatra.member.openaddress.settings;

import kr.co.sylatra.member.openaddress.group.OpenAddressAddMemeberToAGroupActivity;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class AddMemberToGroupClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	AddMemberToGroupClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		/*------------------------------------------------------------
		 * 그룹멤버 초대 기능
		 ------------------------------------------------------------*/
		android.content.Intent intent = new android.content.Intent(activity,
				OpenAddressAddMemeberToAGroupActivity.class);
		intent.setAction("ACTION_START_ADD_MEMBER_EXIST_GROUP");
		intent.putExtra("EXTRA_GROUP_NAME", activity.groupName);
		intent.putExtra("EXTRA_GROUP_ID", activity.groupId);

		// GroupKind.GROUP maps to kind 0, and every other value maps to 1. The enum has only two
		// values, so that other value is COMPANY.
		if (activity.getGroupType() == GroupKind.GROUP) {
			intent.putExtra("EXTRA_GROUP_KIND", 0);
		} else {
			intent.putExtra("EXTRA_GROUP_KIND", 1);
		}
		activity.startActivityForResult(intent, 0);
	}
}
