/*
 * Shows the contact-invite loading bar. With true, it also replaces any pending updateRunnable
 * with one due in 10 seconds, so at most one is queued.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class ContactInviteProgressShowRunnable implements Runnable {
	final SettingContactInviteActivity activity;
	private final boolean showProgress;

	ContactInviteProgressShowRunnable(SettingContactInviteActivity adding,
			boolean show) {
		this.activity = adding;
		this.showProgress = show;
	}

	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		if (showProgress) {
			activity.loadingBar.removeCallbacks(activity.updateRunnable);
			activity.loadingBar.postDelayed(activity.updateRunnable, 10000L);
		}
	}
}
