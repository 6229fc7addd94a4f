/*
 * Button handler for a dialog that first closes the dialog and then runs an optional callback, so
 * the follow-up action happens after the dialog is gone.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class AddFriendDialogConfirmListener implements DialogInterface.OnClickListener {
	final SettingAddFriendListActivity activity;
	private final Runnable callback;

	AddFriendDialogConfirmListener(SettingAddFriendListActivity adding,
			Runnable cb) {
		this.activity = adding;
		this.callback = cb;
	}

	public void onClick(DialogInterface dialog, int n) {
		dialog.dismiss();
		// A null callback is allowed; the tap then only closes the dialog.
		if (callback != null) {
			callback.run();
		}
	}
}
