/*
 * Starts loading the terms of use, type 0, in a new LoadTermsTask stored on the activity, unless
 * the activity is already finishing.
 */
package kr.co.sylatra.member.setting;

class StartTermsLoadRunnable implements Runnable
{
	private final SettingTermsPrivacyActivity activity;
	
	StartTermsLoadRunnable(SettingTermsPrivacyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.isFinishing() == false)
		{
			activity.loadTask = new LoadTermsTask(activity);
			activity.loadTask.execute(0);
		}
	}
}
