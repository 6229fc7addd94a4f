/*
 * Shows the profile-edit loading bar and stores an integer tag on it, which UploadStateRunnable
 * reads to choose its follow-up; autoHide reschedules hideLoadingRunnable to run 20 seconds later.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class ShowProgressTagRunnable implements Runnable {
	final SettingModifyProfileActivity activity;
	private final int tag;
	private final boolean autoHide;

	ShowProgressTagRunnable(SettingModifyProfileActivity activity, int tag, boolean autoHide) {
		this.activity = activity;
		this.tag = tag;
		this.autoHide = autoHide;
	}

	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.loadingBar.setTag(tag);
		
		if (autoHide) {
			activity.loadingBar.removeCallbacks(activity.hideLoadingRunnable);
			activity.loadingBar.postDelayed(activity.hideLoadingRunnable, 20000);
		}
	}
}
