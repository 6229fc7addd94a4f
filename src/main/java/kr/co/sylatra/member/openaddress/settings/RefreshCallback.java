/*
 * Confirmation callback that asks the settings activity to leave the group through
 * requestLeaveGroup once the user confirms.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Confirm callback used by AbstractGroupSettingsActivity.
 */
class RefreshCallback implements ConfirmCallback {
	final AbstractGroupSettingsActivity activity;

	RefreshCallback(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.requestLeaveGroup();
	}
}
