/*
 * Hides the fragment's loading view, first cancelling any pending hideRunnable that
 * ShowLoadingTask scheduled for auto-hide on that view.
 */
package kr.co.sylatra.member.openaddress;

import android.view.View;

class HideLoadingTask implements Runnable {

	final OpenAddressFriendFragment activity;
	
	HideLoadingTask(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		activity.loadingView.removeCallbacks(activity.hideRunnable);
		activity.loadingView.setVisibility(View.GONE);
	}
}
