/*
 * Hides the settings activity's loading bar. It first cancels any pending delayedTask, so an
 * auto-hide scheduled by ShowLoadingRunnable does not fire later.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Runnable used by AbstractGroupSettingsActivity.
 */
class HideLoadingRunnable implements Runnable {
	final AbstractGroupSettingsActivity activity;

	HideLoadingRunnable(AbstractGroupSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingBar.removeCallbacks(activity.delayedTask);
		activity.loadingBar.setVisibility(android.view.View.GONE);
	}
}
