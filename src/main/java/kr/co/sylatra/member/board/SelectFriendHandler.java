/*
 * Handler that passes the String payload of message code 0 to the activity's showMessage. Every
 * other message code is ignored.
 */
package kr.co.sylatra.member.board;

import android.os.Handler;
import android.os.Message;

class SelectFriendHandler extends Handler {

	final SelectResponseFriendActivity activity;

	SelectFriendHandler(SelectResponseFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.showMessage((String) msg.obj);
				break;
		}
	}
}
