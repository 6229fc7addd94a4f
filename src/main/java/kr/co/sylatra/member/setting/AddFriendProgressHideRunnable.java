/*
 * Hides the add-friend loading bar and removes the pending refreshRunnable, so the timeout set
 * when showing cannot fire afterwards.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class AddFriendProgressHideRunnable implements Runnable {
	final SettingAddFriendListActivity activity;

	AddFriendProgressHideRunnable(SettingAddFriendListActivity adding) {
		this.activity = adding;
	}

	public void run() {
		activity.loadingBar.removeCallbacks(activity.refreshRunnable);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
