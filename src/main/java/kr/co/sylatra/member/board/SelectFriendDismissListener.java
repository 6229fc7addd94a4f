/*
 * Dialog button handler that only dismisses the dialog, leaving the friend picker and its result
 * unchanged.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;

class SelectFriendDismissListener implements DialogInterface.OnClickListener {

	final SelectResponseFriendActivity activity;

	SelectFriendDismissListener(SelectResponseFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
