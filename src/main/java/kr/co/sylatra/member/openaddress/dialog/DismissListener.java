package kr.co.sylatra.member.openaddress.dialog;

import android.content.DialogInterface;

/**
 * Closes the dialog it is attached to and does nothing else; used as the cancel button of the SMS
 * input dialog.
 */
class DismissListener implements DialogInterface.OnClickListener {
	 @Override
	 public void onClick(DialogInterface dialog, int which) {
		 	 dialog.dismiss();
	 }
}
