/*
 * Hides the invite screen's loading bar after removing any pending searchDelayRunnable posted on
 * that bar, so a queued auto-hide cannot fire later.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class InviteHideProgressRunnable implements Runnable {
	private final SettingSchoolMateInviteActivity activity;

	InviteHideProgressRunnable(SettingSchoolMateInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingBar.removeCallbacks(activity.searchDelayRunnable);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
