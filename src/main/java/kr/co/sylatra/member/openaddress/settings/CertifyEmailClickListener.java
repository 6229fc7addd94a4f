/*
 * Launches OpenAddressCompanyEmailComfirm with the group name sent as the company name, plus the
 * member email and the group id, under request code 2.
 */
package kr.co.sylatra.member.openaddress.settings;

import kr.co.sylatra.member.openaddress.company.OpenAddressCompanyEmailComfirm;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class CertifyEmailClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	CertifyEmailClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(activity,
				OpenAddressCompanyEmailComfirm.class);

		// The activity's groupName fills EXTRA_COMPANY_NAME, so this launch reads no separate
		// company field.
		intent.putExtra("EXTRA_COMPANY_NAME", activity.groupName);
		intent.putExtra("EXTRA_MEMBER_EMAIL", activity.email);
		intent.putExtra("EXTRA_GROUP_ID", activity.groupId);
		activity.startActivityForResult(intent, 2);
	}
}
