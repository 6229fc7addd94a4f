/*
 * Runnable whose run does nothing. It keeps an activity reference but never reads it.
 */
package kr.co.sylatra.member.setting;

class NoOpRunnable implements Runnable
{
	final SettingEditSchoolActivity activity;
	
	NoOpRunnable(SettingEditSchoolActivity activity) { this.activity = activity; }
	@Override
	public void run() { }
}
