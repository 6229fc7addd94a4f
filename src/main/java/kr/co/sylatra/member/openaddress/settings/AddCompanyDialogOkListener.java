/*
 * Handles a dialog choice by closing the dialog and then opening OpenAddressAddGroupActivity with
 * the add-company action string, as a result-returning launch with request code 0.
 */
package kr.co.sylatra.member.openaddress.settings;

import kr.co.sylatra.member.openaddress.group.OpenAddressAddGroupActivity;

/**
 * Dialog listener used by AbstractGroupSettingsActivity.
 */
class AddCompanyDialogOkListener implements android.content.DialogInterface.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	AddCompanyDialogOkListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		// The which argument is never checked, so any button this listener is attached to
		// dismisses the dialog and starts the launch.
		dialog.dismiss();
		android.content.Intent intent = new android.content.Intent(activity,
				OpenAddressAddGroupActivity.class);
		intent.setAction("ACTION_START_ADD_COMPANY");
		activity.startActivityForResult(intent, 0);
	}
}
