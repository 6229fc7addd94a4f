/*
 * Hides the activity's loading bar and cancels its pending refreshTask. A null bar is skipped, and
 * any exception is only printed.
 */
package kr.co.sylatra.member.profile;

import android.view.View;

class FriendProfileHideLoadingRunnable implements Runnable {
	final FriendProfileActivity activity;

	FriendProfileHideLoadingRunnable(FriendProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			if (activity.loadingBar != null) {
				// Removing the callback first keeps a refreshTask posted to the bar from running
				// after the bar is gone.
				activity.loadingBar.removeCallbacks(activity.refreshTask);
				activity.loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}; // end FriendProfileHideLoadingRunnable
