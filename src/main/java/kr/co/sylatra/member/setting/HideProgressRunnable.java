/*
 * Hides the settings main loading bar and removes the loadingTask that ShowProgressRunnable
 * posted, so that task does not run later.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final SettingMainActivity activity;

	HideProgressRunnable(SettingMainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadingBarView.removeCallbacks(activity.loadingTask);
		activity.loadingBarView.setVisibility(View.GONE);
	}
}
