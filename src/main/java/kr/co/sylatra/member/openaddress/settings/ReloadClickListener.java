/*
 * Click handler that only asks the settings activity to show its company change warning and
 * launches no screen itself.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class ReloadClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	ReloadClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		activity.showCompanyChangeWarning();
	}
}
