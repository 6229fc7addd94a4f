/*
 * Retries loading the user's profile photo when it has not loaded yet and a URL is known, and
 * re-arms a 20-second photoTimeoutRunnable each time the image loader accepts the request.
 */
package kr.co.sylatra.member.setting;

import android.text.TextUtils;

import kr.co.sylatra.member.MemberApp;

class ProfileRefreshRunnable implements Runnable {
	final SettingModifyProfileActivity activity;

	ProfileRefreshRunnable(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}

		// Cancelling first stops an earlier timeout from firing while this attempt is decided.
		activity.photoView.removeCallbacks(activity.photoTimeoutRunnable);
		if (!activity.imageLoaded.get() && !TextUtils.isEmpty(activity.photoUrl)) {
			long userId = MemberApp.getInstance().getMidKey();
			if (MemberApp.getInstance().imageLoader.requestImage(userId, 1, activity.photoView.getId(), activity.photoUrl, 0, 0, activity)) {
				activity.photoView.removeCallbacks(activity.photoTimeoutRunnable);
				activity.photoView.postDelayed(activity.photoTimeoutRunnable, 20000L);
			}
		}
	}
}
