/*
 * Main-thread handler for the profile editing screen: message 0 writes a counter, formatted from
 * arg1 and a fixed limit of 30, into shortTalkCountView.
 */
package kr.co.sylatra.member.setting;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import kr.co.sylatra.member.R;

class ModifyProfileHandler extends Handler {
	/**
	 * Held weakly so a queued message does not keep a closed activity alive; messages that arrive
	 * after it is gone or finishing are dropped.
	 */
	WeakReference activityRef = null;
	
	@SuppressWarnings("unchecked")
	ModifyProfileHandler(final SettingModifyProfileActivity activity) {
		this.activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		SettingModifyProfileActivity activity = (SettingModifyProfileActivity) activityRef.get();
		if((activity == null) || (activity.isFinishing() == true))
			return;
		
		try {
			switch(msg.what) {
			case 0:
				String snsCount = String.format(activity.getString(R.string.shorttalk_input_cnt), msg.arg1, 30);
				activity.shortTalkCountView.setText(snsCount);
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
