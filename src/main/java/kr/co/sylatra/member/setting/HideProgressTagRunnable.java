/*
 * Hides the profile-edit loading bar and removes the hideLoadingRunnable that
 * ShowProgressTagRunnable posts 20 s ahead, so it cannot run afterwards.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class HideProgressTagRunnable implements Runnable {
	final SettingModifyProfileActivity activity;

	HideProgressTagRunnable(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadingBar.removeCallbacks(activity.hideLoadingRunnable);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
