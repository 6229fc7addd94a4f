/*
 * Closes the dialog it is attached to and does nothing more, whichever button was pressed.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Dialog listener used by AbstractGroupSettingsActivity.
 */
class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final AbstractGroupSettingsActivity activity;

	DismissDialogListener(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
