/*
 * Dialog button handler that closes the dialog and ends the friend picker with RESULT_CANCELED, so
 * the caller receives no friend list.
 */
package kr.co.sylatra.member.board;

import android.app.Activity;
import android.content.DialogInterface;

class SelectFriendCancelListener implements DialogInterface.OnClickListener {

	final SelectResponseFriendActivity activity;

	SelectFriendCancelListener(SelectResponseFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
