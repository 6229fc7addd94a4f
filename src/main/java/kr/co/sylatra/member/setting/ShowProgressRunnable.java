/*
 * Shows the settings main loading bar; when visible is true, it also reschedules loadingTask to
 * run 10 seconds later, replacing any pending post.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class ShowProgressRunnable implements Runnable {
	final SettingMainActivity activity;
	private final boolean visible;

	ShowProgressRunnable(SettingMainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	public void run() {
		activity.loadingBarView.setVisibility(View.VISIBLE);
		
		if (visible) {
			activity.loadingBarView.removeCallbacks(activity.loadingTask);
			activity.loadingBarView.postDelayed(activity.loadingTask, 10000);
		}
	}
}
