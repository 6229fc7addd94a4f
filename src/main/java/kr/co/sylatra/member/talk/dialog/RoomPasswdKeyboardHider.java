/*
 * Runnable that hides the soft keyboard for the password dialog's input field, getting the
 * InputMethodManager from the dialog's activity and logging any failure.
 */
package kr.co.sylatra.member.talk.dialog;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

class RoomPasswdKeyboardHider implements Runnable {
	/////////////////// 전역 변수 ///////////////
	final RoomPasswdDialog dialog;
	
	/////////////////// 생성자 ///////////////
	RoomPasswdKeyboardHider(RoomPasswdDialog dialog) {
		this.dialog = dialog;
	}
	
	/////////////////// run ///////////////
	@Override
	public void run() {
		try {
			InputMethodManager imm = (InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from the EditText, and flag 0 hides the keyboard however it
			// was shown.
			imm.hideSoftInputFromWindow(dialog.passwdInput.getWindowToken(), 0);
		} catch (Exception e) {
			Log.e("ImDialogRoomPasswd", "hideSoftKeyBoard()");
		}
	}
}
