/*
 * Opens GroupSettingsEntrustAdminActivity for the current group, sending its name, its id and a
 * kind flag, with request code 1.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class EntrustAdminClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	EntrustAdminClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(activity, GroupSettingsEntrustAdminActivity.class);
		intent.putExtra("EXTRA_GROUP_NAME", activity.groupName);
		intent.putExtra("EXTRA_GROUP_ID", activity.groupId);

		// The kind comes from joinType, not from getGroupType. A joinType of 3 gives 1, and any
		// other value, such as 1 or 2, gives 0.
		if (activity.joinType == 3) {
			intent.putExtra("EXTRA_GROUP_KIND", 1);
		} else {
			intent.putExtra("EXTRA_GROUP_KIND", 0);
		}
		activity.startActivityForResult(intent, 1);
	}
}
