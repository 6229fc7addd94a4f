/*
 * Runnable that calls the activity's requestLeaveService, so the leave request can be passed
 * wherever a Runnable action is expected.
 */
package kr.co.sylatra.member.setting;

class QuitServiceRunnable implements Runnable {
	private final SettingQuitServiceActivity activity;

	QuitServiceRunnable(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestLeaveService();
	}
}
