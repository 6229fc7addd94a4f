/*
 * Click handler that passes join type 1 to the status screen's updateJoinTypeView;
 * StatusTwoClickListener does the same with type 2.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by GroupSettingsUpdateStatusActivity to select join type 1.
 */
class StatusOneClickListener implements android.view.View.OnClickListener {
	final GroupSettingsUpdateStatusActivity activity;

	StatusOneClickListener(GroupSettingsUpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		activity.updateJoinTypeView(1);
	}
}
