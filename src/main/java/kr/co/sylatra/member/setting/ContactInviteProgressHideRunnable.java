/*
 * Hides the contact-invite loading bar and drops the pending updateRunnable, so the timeout set
 * when showing cannot fire after hiding.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class ContactInviteProgressHideRunnable implements Runnable {
	final SettingContactInviteActivity activity;

	ContactInviteProgressHideRunnable(SettingContactInviteActivity adding) {
		this.activity = adding;
	}

	public void run() {
		activity.loadingBar.removeCallbacks(activity.updateRunnable);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
