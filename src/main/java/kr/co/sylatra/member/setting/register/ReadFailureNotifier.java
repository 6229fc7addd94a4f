/*
 * Runnable for a SettingRegisterInvitedActivity whose server read has failed: it hides the loading
 * bar and shows a short toast unless the app is in silent mode.
 */
package kr.co.sylatra.member.setting.register;

import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ReadFailureNotifier implements Runnable
{
	final SettingRegisterInvitedActivity activity;

	ReadFailureNotifier(SettingRegisterInvitedActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// The UI is left alone once the activity is finishing.
		if(!this.activity.isFinishing())
		{
			this.activity.loadingBar.setVisibility(android.view.View.GONE);
			if(!MemberApp.getInstance().silent) Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
		}
	}
}
