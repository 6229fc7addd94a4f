/*
 * Hides the invite screen's loading indicator, then hands the reply to the activity: category 130
 * type 10 goes to applyInviteResults and type 18 to handleInviteComplete.
 */
package kr.co.sylatra.member.setting;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;

class InviteResponseRunnable implements Runnable {
	private final SettingSchoolMateInviteActivity activity;
	private final ProtocolMessage response;

	InviteResponseRunnable(SettingSchoolMateInviteActivity activity, ProtocolMessage response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		activity.hideLoading();
		// Any other reply only hides the indicator; each cast assumes the matching pair arrives as
		// that packet class.
		if(response.header.category == 130) {
			switch(response.header.type) {
			case 10: activity.applyInviteResults((SchoolMateUploadAck) response); break;
			case 18: activity.handleInviteComplete((InviteSchoolMateAck) response); break;
			}
		}
	}
}
