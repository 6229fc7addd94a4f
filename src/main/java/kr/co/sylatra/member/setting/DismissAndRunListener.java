/*
 * Dialog button listener that closes the dialog and then runs its action.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class DismissAndRunListener implements DialogInterface.OnClickListener {
	private final Runnable action;
	private final SettingQuitServiceActivity activity;
	
	DismissAndRunListener(SettingQuitServiceActivity activity, Runnable action) {
		this.activity = activity;
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The action must be non-null, and it runs only after dismiss returns.
		action.run();
	}
}
