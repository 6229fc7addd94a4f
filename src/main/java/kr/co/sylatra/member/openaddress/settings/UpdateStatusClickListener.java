/*
 * Opens GroupSettingsUpdateStatusActivity with the group's current joinType and id, under request
 * code 0.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class UpdateStatusClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	UpdateStatusClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(activity,
				GroupSettingsUpdateStatusActivity.class);
		// The join type is sent as an int under the lowercase key extra_setting_group_join_type,
		// next to extra_group_id, the same id key the rename launches use.
		intent.putExtra("extra_setting_group_join_type", activity.joinType);
		intent.putExtra("extra_group_id", activity.groupId);
		activity.startActivityForResult(intent, 0);
	}
}
