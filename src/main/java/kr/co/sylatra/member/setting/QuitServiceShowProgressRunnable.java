/*
 * Shows the quit screen's loading bar; with autoHide set it also schedules delayedRunnable on the
 * bar after 10000 ms.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class QuitServiceShowProgressRunnable implements Runnable {
	private final boolean autoHide;
	private final SettingQuitServiceActivity activity;

	QuitServiceShowProgressRunnable(SettingQuitServiceActivity activity, boolean autoHide) {
		this.activity = activity;
		this.autoHide = autoHide;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		if(autoHide) {
			// The earlier post is removed first, so at most one auto-hide is pending and each call
			// restarts the 10-second wait.
			activity.loadingBar.removeCallbacks(activity.delayedRunnable);
			activity.loadingBar.postDelayed(activity.delayedRunnable, 10000);
		}
	}
}
