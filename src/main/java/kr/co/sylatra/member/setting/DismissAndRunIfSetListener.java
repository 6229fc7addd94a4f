/*
 * Dialog button listener that closes the dialog and then runs an optional action.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class DismissAndRunIfSetListener implements DialogInterface.OnClickListener {
	private final Runnable action;
	private final SettingQuitServiceActivity activity;
	
	DismissAndRunIfSetListener(SettingQuitServiceActivity activity, Runnable action) {
		this.activity = activity;
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A null action is allowed here, and the click then only dismisses the dialog.
		if(action != null)
			action.run();
	}
}
