/*
 * Dialog button handler that only dismisses the dialog. The held activity and the button index are
 * never used.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;

class BoardActivityDialogDismissListener implements DialogInterface.OnClickListener {

	final BoardActivity activity;

	BoardActivityDialogDismissListener(BoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
