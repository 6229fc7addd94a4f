/*
 * Passes a server reply to the quit-service screen, sending category 129, type 16 messages to
 * onLeaveAck as a LeaveUserAck.
 */
package kr.co.sylatra.member.setting;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.LeaveUserAck;

class HandleProtocolRunnable implements Runnable {
	private final SettingQuitServiceActivity activity;
	private final ProtocolMessage response;

	HandleProtocolRunnable(SettingQuitServiceActivity activity, ProtocolMessage response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		// Skipped once the activity is finishing, so a closing screen gets no callback; every
		// other reply is ignored.
		if(activity.isFinishing() == false) {
			if(response.header.category == 129) {
				switch(response.header.type) {
				case 16: activity.onLeaveAck((LeaveUserAck) response); break;
				}
			}
		}
	}
}
