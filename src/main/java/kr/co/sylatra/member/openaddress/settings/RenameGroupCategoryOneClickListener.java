/*
 * Opens GroupSettingsRenameActivity with category 1, the current group name, its comment as the
 * explain extra, and the group id, using request code 0.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class RenameGroupCategoryOneClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	RenameGroupCategoryOneClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(activity, GroupSettingsRenameActivity.class);
		// Category 1 is the only value that differs from RenameGroupCategoryZeroClickListener.
		// These extras use lowercase keys, unlike the EXTRA_ keys of the other launches.
		intent.putExtra("extra_setting_group_category", 1);
		intent.putExtra("extra_setting_group_name", activity.groupName);
		intent.putExtra("extra_setting_group_explain", activity.groupComment);
		intent.putExtra("extra_group_id", activity.groupId);
		activity.startActivityForResult(intent, 0);
	}
}
