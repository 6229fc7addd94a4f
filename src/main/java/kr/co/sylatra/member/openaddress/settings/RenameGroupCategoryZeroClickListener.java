/*
 * Opens GroupSettingsRenameActivity in category 0, sending the group name, its comment as the
 * explain extra, and the group id, with request code 0.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class RenameGroupCategoryZeroClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	RenameGroupCategoryZeroClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(activity, GroupSettingsRenameActivity.class);
		// Category 0 is the only value that differs from RenameGroupCategoryOneClickListener,
		// which sends 1. Both send the name and the comment.
		intent.putExtra("extra_setting_group_category", 0);
		intent.putExtra("extra_setting_group_name", activity.groupName);
		intent.putExtra("extra_setting_group_explain", activity.groupComment);
		intent.putExtra("extra_group_id", activity.groupId);
		activity.startActivityForResult(intent, 0);
	}
}
