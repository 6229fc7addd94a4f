/*
 * Works like HideLoadingRunnable for the member list screen: it cancels the pending timeoutTask on
 * the loading bar and then hides the bar, so no scheduled timeout runs afterward.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Runnable used by AbstractGroupSettingsMemberListActivity.
 */
class MemberListHideRunnable implements Runnable {
	final AbstractGroupSettingsMemberListActivity activity;

	MemberListHideRunnable(AbstractGroupSettingsMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingBar.removeCallbacks(activity.timeoutTask);
		activity.loadingBar.setVisibility(android.view.View.GONE);
	}
}
