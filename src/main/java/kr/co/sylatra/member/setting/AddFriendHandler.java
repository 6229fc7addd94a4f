/*
 * Delivers refresh requests to the add-friend screen through a Handler. Message code 0 makes the
 * screen's adapter redraw its rows, and any other code is ignored.
 */
package kr.co.sylatra.member.setting;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AddFriendHandler extends Handler {
	/**
	 * The screen is held weakly, so pending messages do not keep it reachable; once it is cleared
	 * or finishing, each message is dropped.
	 */
	WeakReference activityRef;

	AddFriendHandler(SettingAddFriendListActivity act) {
		this.activityRef = new WeakReference(act);
	}

	@Override
	public void handleMessage(Message message) {
		SettingAddFriendListActivity activity = (SettingAddFriendListActivity) this.activityRef
				.get();
		if (activity != null && !activity.isFinishing()) {
			try {
				switch (message.what) {
				case 0: {
					activity.adapter.notifyDataSetChanged();
					break;
				}
				default:
					break;
				}
			} catch (Exception events) {
				events.printStackTrace();
			}
		}
	}
}
