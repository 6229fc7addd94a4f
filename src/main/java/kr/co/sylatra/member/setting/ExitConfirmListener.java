/*
 * Exit confirmation handler that closes the dialog, moves the task to the background, finishes the
 * settings main activity and then asks AppUtils to exit the app.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

import kr.co.valtalia.common.utils.AppUtils;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final SettingMainActivity activity;

	ExitConfirmListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		activity.moveTaskToBack(true);
		activity.finish();
		AppUtils.exitApp(activity);
	}
}
