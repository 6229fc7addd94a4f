/*
 * Shows the invited screen's loading bar. When needsRemoval is set, it restarts the timeout: any
 * pending loadingTask is cancelled first so only one copy is queued, then it is posted to run
 * after 10000 ms.
 */
package kr.co.sylatra.member.setting.register;

import android.view.View;

class InvitedShowLoadingTask implements Runnable
{
	final SettingRegisterInvitedActivity activity;
	private final boolean needsRemoval;
	
	InvitedShowLoadingTask(SettingRegisterInvitedActivity activity, boolean needsRemoval)
	{
		this.activity = activity;
		this.needsRemoval = needsRemoval;
	}
	
	@Override
	public void run()
	{
		activity.loadingBar.setVisibility(View.VISIBLE);
		
		if(needsRemoval)
		{
			activity.loadingBar.removeCallbacks(activity.loadingTask);
			activity.loadingBar.postDelayed(activity.loadingTask, 10000L);
		}
	}
	
}
