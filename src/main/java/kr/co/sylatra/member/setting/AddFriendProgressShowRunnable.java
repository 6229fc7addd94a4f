/*
 * Shows the add-friend loading bar. When built with true, it also replaces any pending
 * refreshRunnable with one due in 10 seconds, so at most one is queued.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class AddFriendProgressShowRunnable implements Runnable {
	final SettingAddFriendListActivity activity;
	private final boolean showProgress;

	AddFriendProgressShowRunnable(SettingAddFriendListActivity adding,
			boolean hide) {
		this.activity = adding;
		this.showProgress = hide;
	}

	public void run() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		if (showProgress) {
			activity.loadingBar.removeCallbacks(activity.refreshRunnable);
			activity.loadingBar.postDelayed(activity.refreshRunnable, 10000L);
		}
	}
}
