/*
 * Handles a server response on the profile-edit screen: unless the activity is finishing, it hides
 * progress, then routes category 129 messages by type, sending 8 to handleDetailResponse and 10 to
 * handleUpdateResponse.
 */
package kr.co.sylatra.member.setting;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;

class ProfileResponseRunnable implements Runnable {
	final SettingModifyProfileActivity activity;
	private final ProtocolMessage response;

	ProfileResponseRunnable(SettingModifyProfileActivity activity, ProtocolMessage response) {
		this.activity = activity;
		this.response = response;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		
		activity.hideProgress();
		
		if (response.header.category == 129) {
			switch(response.header.type) {
			case 8:
				IntTripleRecordResultPacket result = (IntTripleRecordResultPacket)response;
				// A detail result is applied only when it holds exactly one record; a count of 0
				// or 2 is ignored.
				if (result != null && result.count == 1) {
					activity.handleDetailResponse(result);
				}
				break;
			case 10:
				activity.handleUpdateResponse((UpdateMyInfoAck)response);
				break;
			}
		}
	}
}
