/*
 * Runnable that opens the soft keyboard of a SettingEditSchoolSearchActivity, and skips this once
 * that activity is finishing.
 */
package kr.co.sylatra.member.setting;

class ActivityRefreshRunnable implements Runnable
{
	final SettingEditSchoolSearchActivity activity;
	
	ActivityRefreshRunnable(SettingEditSchoolSearchActivity activity) { this.activity = activity; }
	@Override
	public void run()
	{
		if ( activity.isFinishing() == false ) activity.showKeyboard();
	}
}
