/*
 * Handler that refreshes the invited-school list on message 0. It holds
 * SettingRegisterInvitedActivity only through a weak reference, so pending messages do not keep it
 * alive.
 */
package kr.co.sylatra.member.setting.register;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class InvitedActivityHandler extends Handler
{
	WeakReference activityRef;

	InvitedActivityHandler(SettingRegisterInvitedActivity activity)
	{
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg)
	{
		SettingRegisterInvitedActivity activity = (SettingRegisterInvitedActivity)activityRef.get();

		// Messages that arrive after the activity is collected or finishing are dropped, and any
		// what other than 0 is ignored.
		if(activity == null || activity.isFinishing())
			return;

		switch(msg.what)
		{
			case 0:
				activity.adapter.notifyDataSetChanged();
				break;
		}
	}
}
