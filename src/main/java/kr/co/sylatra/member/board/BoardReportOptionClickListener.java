/*
 * Handles a pick in the report reason dialog by recording the code and the message at the chosen
 * index and showing that message in the reason text view.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;
import android.graphics.Color;

import kr.co.valtalia.common.skin.SkinSelectDialog;

class BoardReportOptionClickListener implements DialogInterface.OnClickListener {

	final BoardReportDialogAct activity;

	BoardReportOptionClickListener(BoardReportDialogAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int value) {
		SkinSelectDialog dialog = (SkinSelectDialog) dialogInterface;
		dialog.dismiss();
		// Indices outside reasonCodes only close the dialog. reasonMessages must be at least as
		// long as reasonCodes.
		if (value >= 0 && value < activity.reasonCodes.length) {
			activity.selectedReason = activity.reasonCodes[value];
			activity.reasonDetail = activity.reasonMessages[value];
			activity.reasonText.setText(activity.reasonMessages[value]);
			// Reason code 0 gets the lighter grey text colour, and every other code gets the
			// darker grey.
			if (activity.selectedReason == 0)
				activity.reasonText.setTextColor(Color.parseColor("#969696"));
			else
				activity.reasonText.setTextColor(Color.parseColor("#555555"));
		}
	}
}
