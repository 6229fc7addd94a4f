/*
 * Shows the member list loading bar. When autoHide is true, it also schedules timeoutTask to run
 * ten seconds later.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Runnable used by AbstractGroupSettingsMemberListActivity.
 */
class MemberListShowRunnable implements Runnable {
	final AbstractGroupSettingsMemberListActivity activity;
	private final boolean autoHide;

	MemberListShowRunnable(AbstractGroupSettingsMemberListActivity activity, boolean autoHide) {
		this.activity = activity;
		this.autoHide = autoHide;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(android.view.View.VISIBLE);
		if (autoHide) {
			// Removing any earlier timeoutTask first keeps a single one pending, so each repeated
			// show restarts the 10 000 ms countdown instead of stacking timeouts.
			activity.loadingBar.removeCallbacks(activity.timeoutTask);
			activity.loadingBar.postDelayed(activity.timeoutTask, 10 * 1000);
		}
	}
}
