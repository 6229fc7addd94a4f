/*
 * Dialog button handler for the report screen that only dismisses the dialog. The activity it
 * holds is never used.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;

class BoardReportDismissListener implements DialogInterface.OnClickListener {

	final BoardReportDialogAct activity;

	BoardReportDismissListener(BoardReportDialogAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
