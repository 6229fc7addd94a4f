/*
 * Hides the edit-school activity's loading bar and first removes any delayed hide already posted
 * on that bar, so a pending timeout will not run it again.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class HideLoadingRunnable implements Runnable
{
	final SettingEditSchoolActivity activity;
	
	HideLoadingRunnable(SettingEditSchoolActivity activity) { this.activity = activity; }
	@Override
	public void run()
	{
		activity.loadingBar.removeCallbacks(activity.hideLoadingRunnable);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
