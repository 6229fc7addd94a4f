/*
 * Closes the activity's progress dialog when a notice dialog is dismissed, reaching the activity
 * through the owning runnable.
 */
package kr.co.sylatra.member.talk;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final RoomDeletedNoticeRunnable owner;

	DialogDismissListener(RoomDeletedNoticeRunnable owner) {
		this.owner = owner;
	}

	public void onDismiss(DialogInterface dialogInterface) {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.dismiss();
		}
	}
}
