package kr.co.sylatra.member.love.mypropose;

import android.app.Activity;

/**
 * Closes the screen after the member-has-quit notice is confirmed.
 */
class QuitMemberRunnable implements Runnable {
	private final Activity activity;

	QuitMemberRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
