package kr.co.sylatra.member.setting;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;

class ContactInviteResponseRunnable implements Runnable {
	final SettingContactInviteActivity activity;
	private final ProtocolMessage response;

	ContactInviteResponseRunnable(SettingContactInviteActivity adding,
			ProtocolMessage m) {
		this.activity = adding;
		this.response = m;
	}

	public void run() {
		// The list is refreshed for every response. Only group 130 is dispatched further.
		activity.refreshList();
		if (this.response.header.category == 130) {
			// The command decides the cast: 10 must be a SchoolMateUploadAck and 18 an InviteSchoolMateAck.
			// Other commands are ignored.
			switch (this.response.header.type) {
			case 10: {
				SchoolMateUploadAck noti = (SchoolMateUploadAck) response;
				activity.onInviteSmsResult(noti);
				break;
			}
			case 18: {
				InviteSchoolMateAck pkt = (InviteSchoolMateAck) response;
				activity.onInviteResult(pkt);
				break;
			}
			}
		}
	}
}
