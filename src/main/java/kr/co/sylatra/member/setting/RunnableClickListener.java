/*
 * Dialog button listener that dismisses the dialog and then runs the optional onConfirm action;
 * with null, it just closes the dialog.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener {
	final SettingModifyProfileActivity activity;
	private final Runnable onConfirm;

	RunnableClickListener(SettingModifyProfileActivity activity, Runnable runnable) {
		this.activity = activity;
		this.onConfirm = runnable;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		if (onConfirm != null) {
			onConfirm.run();
		}
	}
}
