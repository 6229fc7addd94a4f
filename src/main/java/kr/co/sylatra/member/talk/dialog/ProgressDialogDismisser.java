/*
 * Runnable posted by ProgressDialog2.dismissAfter that dismisses the dialog when it runs, logging
 * any exception instead of letting it propagate.
 */
package kr.co.sylatra.member.talk.dialog;

import android.util.Log;

class ProgressDialogDismisser implements Runnable {
	/////////////////// 참조 변수 ///////////////
	final ProgressDialog2 dialog;
	
	/////////////////// 생성자 ///////////////
	ProgressDialogDismisser(ProgressDialog2 dialog) {
		this.dialog = dialog;
	}
	
	/////////////////// run ///////////////
	@Override
	public void run() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			Log.e("ImDialogProgressSimple", "setAutoDismiss()");
		}
	}
}
