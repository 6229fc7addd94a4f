/*
 * Opens the schoolmate invite screen for school types 1 to 4 and passes the type as the
 * intent_school_type extra. Any other type starts nothing.
 */
package kr.co.sylatra.member.setting;

import android.content.Intent;

class StartSchoolInviteRunnable implements Runnable
{
	final SettingEditSchoolActivity activity;
	private final int schoolType;
	
	StartSchoolInviteRunnable(SettingEditSchoolActivity activity, int schoolType) { this.activity = activity; this.schoolType = schoolType; }
	@Override
	public void run()
	{
		// The cases differ only in the extra's value. The invite screen requires this extra to
		// find the matching school line and finishes at once without it.
		switch ( schoolType )
		{
			case 1:
			{
				Intent i = new Intent(activity, SettingSchoolMateInviteActivity.class);
				i.putExtra("intent_school_type", 1);
				activity.startActivity(i);
			}
			break;
				
			case 2:
			{
				Intent i = new Intent(activity, SettingSchoolMateInviteActivity.class);
				i.putExtra("intent_school_type", 2);
				activity.startActivity(i);
			}
			break;
				
			case 3:
			{
				Intent i = new Intent(activity, SettingSchoolMateInviteActivity.class);
				i.putExtra("intent_school_type", 3);
				activity.startActivity(i);
			}
			break;
				
			case 4:
			{
				Intent i = new Intent(activity, SettingSchoolMateInviteActivity.class);
				i.putExtra("intent_school_type", 4);
				activity.startActivity(i);
			}
			break;
		}
	}
}
