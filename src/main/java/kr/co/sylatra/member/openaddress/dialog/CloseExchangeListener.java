/*
 * Negative-button listener for the exchange request dialog; it only closes the dialog.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.content.DialogInterface;

class CloseExchangeListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); //대화 상자를 닫는다.
	}
}
