/*
 * Runnable that holds an activity result for the account settings screen; run dispatches on the
 * request code and logs any exception under the activity's name.
 */
package kr.co.sylatra.member.setting;

import android.util.Log;

class ActivityResultRunnable implements Runnable {
	final SettingMemberAccountActivity activity;
	private final int extra;
	private final int code;

	ActivityResultRunnable(SettingMemberAccountActivity activity, int requestCode, int resultCode) {
		this.activity = activity;
		// code keeps the request code and extra the result code.
		this.code = requestCode;
		this.extra = resultCode;
	}

	public void run() {
		try {
			switch(code) {
			
			}
		} catch(Exception e) {
			Log.e("SettingMemberAccountActivity", "onActivityResult()");
		}
	}
}
