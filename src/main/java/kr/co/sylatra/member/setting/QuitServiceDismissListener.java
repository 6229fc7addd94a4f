/*
 * Dialog button listener that only closes the dialog, for a choice that needs no further action.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class QuitServiceDismissListener implements DialogInterface.OnClickListener {
	private final SettingQuitServiceActivity activity;
	
	QuitServiceDismissListener(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
