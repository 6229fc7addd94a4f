/*
 * Shows the fragment's loading view and logs which caller asked; with autoHide set, it also
 * schedules hideRunnable on that view.
 */
package kr.co.sylatra.member.openaddress;

import android.util.Log;
import android.view.View;

class ShowLoadingTask implements Runnable {

	final OpenAddressFriendFragment activity;
	private final String caller;
	private final boolean autoHide;
	
	ShowLoadingTask(OpenAddressFriendFragment parent, String caller, boolean autoHide) {
		this.activity = parent;
		this.caller = caller;
		this.autoHide = autoHide;
	}
	
	@Override
	public void run() {
		Log.w(activity.tag, "loading - caller:"+caller);
		activity.loadingView.setVisibility(View.VISIBLE);

		if (autoHide) {
			// Removing the earlier callback first restarts the 10-second timer, so a second show 4
			// s after the first moves the auto-hide from 10 s to 14 s.
			activity.loadingView.removeCallbacks(activity.hideRunnable);
			activity.loadingView.postDelayed(activity.hideRunnable, 10000L);
		}
	}
}
