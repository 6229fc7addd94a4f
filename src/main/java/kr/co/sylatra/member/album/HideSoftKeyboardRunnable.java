/*
 * Hides the soft keyboard for the photo-add screen using the window token of its content input
 * field; any failure is logged and ignored.
 */
package kr.co.sylatra.member.album;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

class HideSoftKeyboardRunnable implements Runnable {

	
	final AlbumPhotoAddActivity owner;
	
	HideSoftKeyboardRunnable(AlbumPhotoAddActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void run() {
		try {
			InputMethodManager imm = (InputMethodManager) (owner.
			getSystemService(Context.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(owner.contentInput.getWindowToken(), 0);
		} catch (Exception e) {
			Log.e("AlbumPhotoAddActivity", "hideSoftKeyBoard()");
		}
	}

}
