/*
 * Opens GroupSettingsMemberDeleteActivity for the current group, passing its name and id, and
 * expects a result under request code 0, the code that most launches in this package use.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class DeleteMemberClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	DeleteMemberClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(activity, GroupSettingsMemberDeleteActivity.class);
		intent.putExtra("EXTRA_GROUP_NAME", activity.groupName);
		intent.putExtra("EXTRA_GROUP_ID", activity.groupId);
		activity.startActivityForResult(intent, 0);
	}
}
