/*
 * Makes the settings activity's loading bar visible. When autoHide is true, it also schedules
 * delayedTask to run after 10 * 1000 = 10 000 ms.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Runnable used by AbstractGroupSettingsActivity.
 */
class ShowLoadingRunnable implements Runnable {
	final AbstractGroupSettingsActivity activity;
	private final boolean autoHide;

	ShowLoadingRunnable(AbstractGroupSettingsActivity activity, boolean autoHide) {
		this.activity = activity;
		this.autoHide = autoHide;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(android.view.View.VISIBLE);
		if (autoHide) {
			// Cancelling any pending delayedTask before posting means a second show resets the
			// ten-second window instead of leaving two timers running.
			activity.loadingBar.removeCallbacks(activity.delayedTask);
			activity.loadingBar.postDelayed(activity.delayedTask, 10 * 1000);
		}
	}
}
