/*
 * Dialog button listener that dismisses the dialog first and then runs the supplied action if one
 * was given; null means dismiss only.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class OkRunnableListener implements DialogInterface.OnClickListener {
	final SettingModifyProfileActivity activity;
	private final Runnable action;

	OkRunnableListener(SettingModifyProfileActivity activity, Runnable runnable) {
		this.activity = activity;
		this.action = runnable;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		if (action != null) {
			action.run();
		}
	}
}
