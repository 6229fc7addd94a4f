/*
 * Handles a failed data load on SettingModifySchoolActivity1. Unless the activity is finishing, it
 * hides the loading bar and, when the app is not in silent mode, shows a short read-failure toast.
 */
package kr.co.sylatra.member.setting.register;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ModifySchoolLoadFailTask implements Runnable
{
	final SettingModifySchoolActivity1 activity;
	
	ModifySchoolLoadFailTask(SettingModifySchoolActivity1 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if(activity.isFinishing() == false)
		{
			activity.loadingBar.setVisibility(View.GONE);
			if (!MemberApp.getInstance().silent)
				Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
		}
	}
	
}
