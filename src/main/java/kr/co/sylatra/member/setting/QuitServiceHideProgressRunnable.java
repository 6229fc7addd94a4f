package kr.co.sylatra.member.setting;

import android.view.View;

class QuitServiceHideProgressRunnable implements Runnable {
	private final SettingQuitServiceActivity activity;

	QuitServiceHideProgressRunnable(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cancels the pending auto-hide posted by QuitServiceShowProgressRunnable before hiding the bar.
		activity.loadingBar.removeCallbacks(activity.delayedRunnable);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
