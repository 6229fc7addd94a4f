/*
 * Dialog button listener for the settings main screen whose click only dismisses the dialog.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final SettingMainActivity activity;

	DismissListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
