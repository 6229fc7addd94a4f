package kr.co.sylatra.member.setting;

import android.view.View;

class HideProgressRunnable2 implements Runnable {
	private final SettingQuitServiceActivity activity;

	HideProgressRunnable2(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cancels the pending auto-hide posted by ShowProgressRunnable2 before hiding the bar.
		activity.loadingBar.removeCallbacks(activity.delayedRunnable);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
