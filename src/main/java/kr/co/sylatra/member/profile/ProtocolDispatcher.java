package kr.co.sylatra.member.profile;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.SendCoolAck;
import kr.co.valtalia.common.protocol.packet.ReadRecordSeven;
import kr.co.valtalia.common.protocol.packet.ReadRecordTwo;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateReactionListAck;
import kr.co.valtalia.common.protocol.packet2.UninviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.ResponseAuthSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.RequestExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.valtalia.common.protocol.message3.IntTrailerMessage;

/**
 * Dispatches received protocol messages to the appropriate handlers.
 */
class ProtocolDispatcher implements Runnable {
	final FriendProfileActivity activity;
	private final ProtocolMessage message;

	ProtocolDispatcher(FriendProfileActivity activity, ProtocolMessage message) {
		this.activity = activity;
		this.message = message;
	}

	/**
	 * Returns before touching any view once the activity is finishing. Otherwise the message is
	 * routed first by header category and then by header type, so a type number means something only
	 * together with its category.
	 */
	public void run() {
		if (activity.isFinishing())
			return; // Skip UI updates if activity is finishing
		// Runs for every message, including category and type pairs that no branch below handles.
		activity.runUiUpdateIfAlive();
		// Each cast below relies on the category and type pair matching the concrete message class.
		// A mismatched pair throws ClassCastException, and an unknown pair is silently ignored.
		if (message.header.category == 130) {
			switch (message.header.type) {
			case 2:
				SchoolListAck info2 = (SchoolListAck) message;
				activity.receivedphoneAuth(info2);
				break;
			case 14:
				SchoolMateReactionListAck detail;
				detail = (SchoolMateReactionListAck) message;
				activity.receivedReactionListAck(detail);
				break;
			case 22:
				ResponseAuthSchoolMateAck infoEvent = (ResponseAuthSchoolMateAck) message;
				activity.receivedAuthConfirmAck(infoEvent);
				break;
			case 24:
				RequestExchangePhoneNumberAck numbers = (RequestExchangePhoneNumberAck) message;
				activity.receivedPhoneExchangeAck(numbers);
				break;
			case 38:
				UninviteSchoolMateAck dayRange = (UninviteSchoolMateAck) message;
				activity.receivedCancelInviteAck(dayRange);
				break;
			}
		} else if (message.header.category == 129) {
			switch (message.header.type) {
			case 8: {
				IntTripleRecordResultPacket addConfirm = (IntTripleRecordResultPacket) message;
				activity.receivedDetailProfile(addConfirm);
				break;
			}
			case 40: {
				SendCoolAck response = (SendCoolAck) message;
				activity.receivedCoolSentAck(response);
				break;
			}
			case 42: {
				ReadRecordTwo secondResp = (ReadRecordTwo) message;
				activity.receivedFriendFlag(secondResp);
				break;
			}
			case 44: {
				UserGroupD smsRec = (UserGroupD) message;
				activity.receivedFriendStateChangeAck(smsRec);
				break;
			}
			case 48: {
				UserGroupE forUpdate = (UserGroupE) message;
				activity.receivedOneToOneChatCheck(forUpdate);
				break;
			}
			case 70: {
				ReadRecordSeven profile = (ReadRecordSeven) message;
				activity.receivedCheckPropose(profile);
				break;
			}
			}
		} else if (message.header.category == 2) {
			switch (message.header.type) {
			case 16: {
				IntTrailerMessage inReg = (IntTrailerMessage) message;
				activity.receivedSMSSentAck(inReg);
				break;
			}
			}
		} else if (message.header.category == 131) {
			switch (message.header.type) {
			case 6:
				AlbumListAck reload = (AlbumListAck) message;
				activity.receivedAlbumList(reload);
				break;
			}
		}
	}
}; // end ProtocolDispatcher
