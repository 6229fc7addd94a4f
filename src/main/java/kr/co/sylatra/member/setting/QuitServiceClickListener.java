/*
 * Click listener for the quit button that only asks the activity to show its quit confirmation.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class QuitServiceClickListener implements View.OnClickListener {
	private final SettingQuitServiceActivity activity;

	QuitServiceClickListener(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showQuitConfirm();
	}
}
