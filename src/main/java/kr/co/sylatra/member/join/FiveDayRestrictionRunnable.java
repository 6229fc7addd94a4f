/*
 * Handles a server reply for CertifyView by its integer length field. A value of 1 does nothing,
 * and any value other than 1 or 27 is ignored. A value of 27 disables both buttons, marks the join
 * completed and shows a message whose follow-up runs ResetStateRunnable.
 */
package kr.co.sylatra.member.join;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message3.IntBodyMessage;
import kr.co.sylatra.member.R;

class FiveDayRestrictionRunnable implements Runnable {
	
	final CertifyView owner;
	private final ProtocolMessage response;
	
	FiveDayRestrictionRunnable(CertifyView view, ProtocolMessage message) {
		this.owner = view;
		this.response = message;
	}

	@Override
	public void run() {

		// The response must be an IntBodyMessage, or this cast throws.
		final IntBodyMessage msg = (IntBodyMessage) response;
		switch(msg.length) {
		case 1:
			break;
		case 27:
			// 가입 5일 제한임.
			owner.nextButton.setEnabled(false);
			owner.reRequestButton.setEnabled(false);
			owner.activity.joinCompleted = true;
			
			owner.activity.showMessageThen(owner.activity.getString(R.string.msg_cannot_join_in_five_days), new ResetStateRunnable(this));
			break;
		}
	}
}
