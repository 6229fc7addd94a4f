/*
 * Shows the edit-school activity's loading bar. With autoHide set, it also schedules
 * hideLoadingRunnable to run on the bar after 10000 ms.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class ShowLoadingRunnable implements Runnable
{
	final SettingEditSchoolActivity activity;
	private final boolean autoHide;
	
	ShowLoadingRunnable(SettingEditSchoolActivity activity, boolean autoHide) { this.activity = activity; this.autoHide = autoHide; }
	@Override
	public void run()
	{
		activity.loadingBar.setVisibility(View.VISIBLE);
		if ( autoHide )
		{
			// Removing the pending hide first restarts the 10 s timer instead of queuing a second
			// hide.
			activity.loadingBar.removeCallbacks(activity.hideLoadingRunnable);
			activity.loadingBar.postDelayed(activity.hideLoadingRunnable, 10000L);
		}
	}
}
