/*
 * Dialog click handler that reads the text typed into an SmsInputDialog, dismisses the dialog and
 * has the activity send that text as an SMS for the given friend and target ids.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SmsInputDialog;

class SkinSelectClickListener implements DialogInterface.OnClickListener {
	final FriendProfileActivity activity;
	private final long friendId;
	private final long targetId;

	SkinSelectClickListener(FriendProfileActivity activity, long friendId, long targetId) {
		this.activity = activity;
		this.friendId = friendId;
		this.targetId = targetId;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Any dialog other than an SmsInputDialog fails this cast.
		SmsInputDialog idialog = (SmsInputDialog) dialog;
		String msg = idialog.getInputText();
		dialog.dismiss();
		activity.sendSmsToMember(friendId, targetId, msg);
	}

}; // end SkinSelectClickListener
