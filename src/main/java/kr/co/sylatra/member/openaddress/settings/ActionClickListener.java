/*
 * Forwards a click on any view it is attached to straight to the owning settings activity's
 * confirmWithdraw method, keeping no state of its own.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * View.OnClickListener used by AbstractGroupSettingsActivity.
 */
class ActionClickListener implements android.view.View.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	ActionClickListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View v) {
		activity.confirmWithdraw();
	}
}
