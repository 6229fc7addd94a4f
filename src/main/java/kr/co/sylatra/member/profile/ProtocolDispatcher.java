package kr.co.sylatra.member.profile;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordUpdatePacket;
import kr.co.valtalia.common.protocol.packet.ReadRecordSeven;
import kr.co.valtalia.common.protocol.packet.ReadRecordTwo;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.valtalia.common.protocol.messages.RecordBeta;
import kr.co.valtalia.common.protocol.packet2.BannerInfo;
import kr.co.valtalia.common.protocol.packet2.EventInfo;
import kr.co.valtalia.common.protocol.packet2.IntRefPacketThirteen;
import kr.co.valtalia.common.protocol.packet2.IntRefPacketTwelve;
import kr.co.valtalia.common.protocol.profile.ProfileDetail;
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
	 * routed first by header length and then by header type, so a type number means something only
	 * together with its length.
	 */
	public void run() {
		if (activity.isFinishing())
			return; // Skip UI updates if activity is finishing
		// Runs for every message, including length and type pairs that no branch below handles.
		activity.runUiUpdateIfAlive();
		// Each cast below relies on the length and type pair matching the concrete message class.
		// A mismatched pair throws ClassCastException, and an unknown pair is silently ignored.
		if (message.header.length == 130) {
			switch (message.header.type) {
			case 2:
				BannerInfo info2 = (BannerInfo) message;
				activity.showBanner(info2);
				break;
			case 14:
				ProfileDetail detail;
				detail = (ProfileDetail) message;
				activity.showProfileDetail(detail);
				break;
			case 22:
				EventInfo infoEvent = (EventInfo) message;
				activity.showEventInfo(infoEvent);
				break;
			case 24:
				IntRefPacketThirteen numbers = (IntRefPacketThirteen) message;
				activity.showCount(numbers);
				break;
			case 38:
				IntRefPacketTwelve dayRange = (IntRefPacketTwelve) message;
				activity.showDayNTotal(dayRange);
				break;
			}
		} else if (message.header.length == 129) {
			switch (message.header.type) {
			case 8: {
				IntTripleRecordResultPacket addConfirm = (IntTripleRecordResultPacket) message;
				activity.showFriendAddResult(addConfirm);
				break;
			}
			case 40: {
				IntTripleRecordUpdatePacket response = (IntTripleRecordUpdatePacket) message;
				activity.afterSkinInfoSent(response);
				break;
			}
			case 42: {
				UserGroupE secondResp = (UserGroupE) message;
				activity.afterFriendAddSent(secondResp);
				break;
			}
			case 44: {
				ReadRecordTwo smsRec = (ReadRecordTwo) message;
				activity.afterSmsInfoSent(smsRec);
				break;
			}
			case 48: {
				UserGroupD forUpdate = (UserGroupD) message;
				activity.afterContactInfoSent(forUpdate);
				break;
			}
			case 70: {
				ReadRecordSeven profile = (ReadRecordSeven) message;
				activity.showProfile(profile);
				break;
			}
			}
		} else if (message.header.length == 2) {
			switch (message.header.type) {
			case 16: {
				IntTrailerMessage inReg = (IntTrailerMessage) message;
				activity.afterSmsSendExceute(inReg);
				break;
			}
			}
		} else if (message.header.length == 131) {
			switch (message.header.type) {
			case 6:
				RecordBeta reload = (RecordBeta) message;
				activity.showPresentList(reload);
				break;
			}
		}
	}
}; // end ProtocolDispatcher
