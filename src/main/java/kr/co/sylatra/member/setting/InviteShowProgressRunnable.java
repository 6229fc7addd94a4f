/*
 * Shows the invite screen's loading bar; with autoHide set it also schedules searchDelayRunnable
 * on the bar after 10000 ms.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class InviteShowProgressRunnable implements Runnable {
	private final boolean autoHide;
	private final SettingSchoolMateInviteActivity activity;

	InviteShowProgressRunnable(SettingSchoolMateInviteActivity activity, boolean autoHide) {
		this.activity = activity;
		this.autoHide = autoHide;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		if(autoHide) {
			// Removing the earlier post first leaves one pending auto-hide at most, so each call
			// restarts the 10-second wait.
			activity.loadingBar.removeCallbacks(activity.searchDelayRunnable);
			activity.loadingBar.postDelayed(activity.searchDelayRunnable, 10000L);
		}
	}
}
