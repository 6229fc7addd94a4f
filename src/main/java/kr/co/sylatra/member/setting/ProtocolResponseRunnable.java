/*
 * Handles a server response for the settings main screen: unless the activity is finishing, it
 * dismisses the loading bar and routes type 32 to the new-mark handler and type 56 to the
 * recommend handler.
 */
package kr.co.sylatra.member.setting;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.CheckGroupCodeAck;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;

class ProtocolResponseRunnable implements Runnable {
	final SettingMainActivity activity;
	private final ProtocolMessage response;

	ProtocolResponseRunnable(SettingMainActivity activity, ProtocolMessage response) {
		this.activity = activity;
		this.response = response;
	}

	public void run() {
		// Returning before dismissLoadingBar leaves a finishing activity's views untouched.
		if (activity.isFinishing()) {
			return;
		}
		
		activity.dismissLoadingBar();
		
		// Only group 130 is handled. Each command's message must be the cast type, or a
		// ClassCastException is thrown.
		if (response.header.category == 130) {
			switch(response.header.type) {
			case 32:
				activity.handleNewMarkResponse((NewmarkListAck)response);
				break;
			case 56:
				activity.handleRecommendResponse((CheckGroupCodeAck)response);
				break;
			default:
				break;
			}
		}
	}
}
