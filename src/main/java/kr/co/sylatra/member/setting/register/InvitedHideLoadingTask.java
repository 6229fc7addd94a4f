/*
 * Hides the invited screen's loading bar and cancels its pending loadingTask, so the timeout
 * runnable no longer fires after loading ends.
 */
package kr.co.sylatra.member.setting.register;

import android.view.View;

class InvitedHideLoadingTask implements Runnable
{
	final SettingRegisterInvitedActivity activity;
	
	InvitedHideLoadingTask(SettingRegisterInvitedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.loadingBar.removeCallbacks(activity.loadingTask);
		activity.loadingBar.setVisibility(View.GONE);
	}
	
}
