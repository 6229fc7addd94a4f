/*
 * Opens one of two school registration screens for a result, chosen by school type, and keeps a
 * ChannelItem in a static field. Types 1 to 3 share SettingRegisterSchoolActivity1 with request
 * code 2. Type 4 uses SettingRegisterSchoolActivity2 with request code 3. The calling activity's
 * result handler can therefore tell the two screens apart by request code. The launched screen
 * receives the type in the intent_school_type extra.
 */
package kr.co.sylatra.member.talk.agent;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity1;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity2;
import kr.co.sylatra.member.talk.model.ChannelItem;

public class SchoolAgent
{
	/**
	 * This field is static, so the last setAgent call applies to every SchoolAgent instance.
	 */
	private static ChannelItem agent = null;
	
	public static void setAgent(ChannelItem matagent)
	{
		agent = matagent;

	}

	// 입력폼 팝업 시작 
	public void openSchoolRegister(Activity activity, int schoolType)
	{
		Intent intentSchool = null;
		// A type outside 1 to 4 does nothing. A failed launch is only logged, so the caller gets
		// no signal in either case.
		switch(schoolType)
		{
			case 1:
				try
				{
					intentSchool = new Intent(activity, SettingRegisterSchoolActivity1.class);
					intentSchool.putExtra("intent_school_type", schoolType);		
					activity.startActivityForResult(intentSchool, 2);
				}
				catch(Exception e)
				{
					Log.e("ImSchoolAgent", "openSchoolRegister()");
				}					
				break;
				
			case 2:
				try
				{
					intentSchool = new Intent(activity, SettingRegisterSchoolActivity1.class);
					intentSchool.putExtra("intent_school_type", schoolType);		
					activity.startActivityForResult(intentSchool, 2);
				}
				catch(Exception e)
				{
					Log.e("ImSchoolAgent", "openSchoolRegister()");
				}	
				break;
				
			case 3:
				try
				{
					intentSchool = new Intent(activity, SettingRegisterSchoolActivity1.class);
					intentSchool.putExtra("intent_school_type", schoolType);		
					activity.startActivityForResult(intentSchool, 2);
				}
				catch(Exception e)
				{
					Log.e("ImSchoolAgent", "openSchoolRegister()");
				}	
				break;
				
			case 4:
				try
				{
					intentSchool = new Intent(activity, SettingRegisterSchoolActivity2.class);
					intentSchool.putExtra("intent_school_type", schoolType);		
					activity.startActivityForResult(intentSchool, 3);
				}
				catch(Exception e)
				{
					Log.e("ImSchoolAgent", "openSchoolRegister()");
				}	
				break;
				
			default:
				break;
		}
	}
}
