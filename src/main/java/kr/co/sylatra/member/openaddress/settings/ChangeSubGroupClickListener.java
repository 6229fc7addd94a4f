/*
 * Starts OpenAddressCompanySetTeam with the change-sub-group action and only the group id. It uses
 * request code 2, which it shares with CertifyEmailClickListener.
 */
package kr.co.sylatra.member.openaddress.settings;

import kr.co.sylatra.member.openaddress.company.OpenAddressCompanySetTeam;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class ChangeSubGroupClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	ChangeSubGroupClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(activity,
				OpenAddressCompanySetTeam.class);
		intent.setAction("ACTION_START_CHANGE_SUB_GROUP");
		intent.putExtra("EXTRA_GROUP_ID", activity.groupId);
		activity.startActivityForResult(intent, 2);
	}
}
