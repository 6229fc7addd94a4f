/*
 * Click handler that passes join type 2 to the status screen's updateJoinTypeView; it is the
 * counterpart of StatusOneClickListener, which passes 1.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by GroupSettingsUpdateStatusActivity to select join type 2.
 */
class StatusTwoClickListener implements android.view.View.OnClickListener {
	final GroupSettingsUpdateStatusActivity activity;

	StatusTwoClickListener(GroupSettingsUpdateStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		activity.updateJoinTypeView(2);
	}
}
