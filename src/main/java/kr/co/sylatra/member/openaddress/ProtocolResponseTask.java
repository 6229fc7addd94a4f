package kr.co.sylatra.member.openaddress;

import android.os.Message;
import android.util.Log;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.ProtocolHeader;
import kr.co.valtalia.common.protocol.message.AuthGroupUserAck;
import kr.co.valtalia.common.protocol.message.DeleteGroupUserAck;
import kr.co.valtalia.common.protocol.message.GroupInfoAck;
import kr.co.valtalia.common.protocol.message.RecommendGroupListAck;
import kr.co.valtalia.common.protocol.message.SubGroupListAck;
import kr.co.valtalia.common.protocol.messages.RecordDelta;
import kr.co.valtalia.common.protocol.packet.AddFriendAck;
import kr.co.valtalia.common.protocol.packet.BookmarkUserAck;
import kr.co.valtalia.common.protocol.packet.CheckProposeAck;
import kr.co.valtalia.common.protocol.packet.FriendRequestAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordInfoPacket;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordPacket;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordStatusPacket;
import kr.co.valtalia.common.protocol.packet.OneToOneChatAck;
import kr.co.valtalia.common.protocol.packet2.AckInfo;
import kr.co.valtalia.common.protocol.packet2.ExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.FriendResponse;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.ProfileInfo;
import kr.co.valtalia.common.protocol.packet2.RecommendFriendListAck;
import kr.co.valtalia.common.protocol.packet2.ThemeInfo;
import kr.co.valtalia.common.protocol.message3.IntTrailerMessage;
import kr.co.sylatra.member.openaddress.model.Query;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;

/**
 * Routes one server reply, first by the header length field (129, 130, 2, 131, 133), then by type,
 * to its parser. Unknown combinations are ignored.
 */
class ProtocolResponseTask implements Runnable {

	final OpenAddressFriendFragment parentActivity;
	private final ProtocolHeader protocolHeader;
	private final ProtocolMessage protocolMessage;
	
	ProtocolResponseTask(OpenAddressFriendFragment parent, ProtocolHeader hdr, ProtocolMessage ptc) {
		this.parentActivity = parent;
		this.protocolHeader = hdr;
		this.protocolMessage = ptc;
	}
	
	@Override
	public void run() {
		// Replies arriving after the activity starts finishing are dropped entirely, without
		// hiding the loader.
		if (parentActivity.activity.isFinishing())
			return;

		// Loading is hidden before dispatch; type 20 under length 133 shows it again while its
		// list is parsed.
		parentActivity.hideLoading();
		Log.d(parentActivity.logTag, "loading contact main - protocolType:"+(int) protocolHeader.length);
		
		// The same type number means different messages in different length groups. For example,
		// type 16 is an SMS reply under 2 but a timestamp list under 131, and type 2 differs under
		// 130 and 133.
		if (protocolHeader.length == 129) {
			
			// Each case casts to one message class; a payload of another class throws
			// ClassCastException.
			switch (protocolHeader.type) 
			{
			case 10:
				OpenAddressFriendFragment.applyIntTripleRecordInfo(parentActivity, (IntTripleRecordInfoPacket)protocolMessage);
				break;
						
			case 42:
				new OpenAddressResponseParser().parseAddFriend(
						parentActivity.activity,
						parentActivity,
						(AddFriendAck)protocolMessage, 
						parentActivity.tag);
				break;

			case 44:
				new OpenAddressResponseParser().parseAddFriendsByUpload(
						parentActivity.activity,
						parentActivity,
						(IntTripleRecordPacket)protocolMessage,
						parentActivity.tag);
				break;

			case 48:
				new OpenAddressResponseParser().parseRequestOntoOneChat(
						parentActivity.activity,
						parentActivity,
						(OneToOneChatAck)protocolMessage,
						parentActivity.tag);
				break;

			case 52:
				new OpenAddressResponseParser().parseInBackground(
						parentActivity.activity,
						parentActivity,
						(IntTripleRecordStatusPacket) protocolMessage,
						parentActivity.handler,
						parentActivity.tag);
				break;

			case 64:
				new OpenAddressResponseParser().parseRequestFriend(
						parentActivity.activity, 
						parentActivity,
						(FriendRequestAck)protocolMessage, 
						parentActivity.tag);
				break;
			case 68:
				new OpenAddressResponseParser().parseCheckPropose(
						parentActivity.activity,
						parentActivity,
						(CheckProposeAck) protocolMessage, 
						parentActivity.tag);
				break;

			case 70:
				new OpenAddressResponseParser().parseBookmarkUser(
						parentActivity.activity,
						parentActivity,
						(BookmarkUserAck) protocolMessage, 
						parentActivity.tag);
				break;
				
			}
		} else if (protocolHeader.length == 130) {
			switch (protocolHeader.type) 
			{
			case 2:
			{
				new OpenAddressResponseParser().parseSchoolList(
						parentActivity.activity,
						parentActivity,
						(ProfileInfo) protocolMessage, 
						parentActivity.tag);
			}
				break;
			case 8:
				// This runs later on mainHandler's thread rather than inside this task.
				parentActivity.mainHandler.post(new ParseContactProtocolTask(this, protocolMessage));
				break;
			case 20:
				new OpenAddressResponseParser().parseMySchoolList(
						parentActivity.activity,
						parentActivity,
						(MySchoolListAck) protocolMessage, 
						parentActivity.tag);
				break;
			case 24:
				new OpenAddressResponseParser().parseRecommendFriendList(
						parentActivity.activity, 
						parentActivity, 
						(RecommendFriendListAck)protocolMessage, 
						parentActivity.tag);
				break;
			case 28:
				new OpenAddressResponseParser().parseAuthGroupUser(
						parentActivity.activity, 
						parentActivity, 
						(AckInfo)protocolMessage, 
						parentActivity.tag);
				break;
			case 32:
				parentActivity.mainHandler.post(new ApplyGroupDataTask(this, protocolMessage));
				break;

			// Type 54 reuses parseRequestFriend with a ThemeInfo payload.
			case 54:
				new OpenAddressResponseParser().parseRequestFriend(
						parentActivity.activity, 
						parentActivity, 
						(ThemeInfo)protocolMessage, 
						parentActivity.tag);
				break;

			case 56:
				new OpenAddressResponseParser().parseRequestExchangePhonenumber(
						parentActivity.activity, 
						parentActivity, 
						(ExchangePhoneNumberAck)protocolMessage, 
						parentActivity.tag);
				break;

			case 58:
				new OpenAddressResponseParser().parseFriendResponse(
						parentActivity.activity, 
						parentActivity, 
						(FriendResponse)protocolMessage, 
						parentActivity.tag);
				break;
				
			}
		} else if(protocolHeader.length == 2) {
			switch (protocolHeader.type)
			{
			case 16:
				
				new OpenAddressResponseParser().parseExSmsSend(
						parentActivity.activity, 
						parentActivity, 
						(IntTrailerMessage)protocolMessage, 
						parentActivity.tag);
				break;
			}
		}else if (protocolHeader.length == 131 ){
			
			switch (protocolHeader.type)
			{
				case 16:
					new OpenAddressResponseParser().parseAlbumTimestampList(
							parentActivity.activity, 
							parentActivity, 
							(RecordDelta)protocolMessage, 
							parentActivity.tag);
					break;
			}
		}else if (protocolHeader.length == 133) {
			switch (protocolHeader.type) 
			{
			case 2:
				Log.w(parentActivity.logTag,"contact main - PROTOCOL_TYPE_GROUP_LIST_ACK");
				parentActivity.mainHandler.post(new ParseGroupListTask(this, protocolMessage));
				break;
				
			case 4:
				// A null query is only logged, and no group info is applied.
				Query q = new OpenAddressResponseParser().parseGroupInfo(
						(GroupInfoAck) protocolMessage, 
						parentActivity.tag);
				
				if (q != null) {
					OpenAddressFriendFragment.applyGroupInfo(parentActivity, q);
				}else{
					Log.e(parentActivity.logTag,"groupInfo == null");
				}
				break;
			case 12:
				new OpenAddressResponseParser().parseDeleteGroupUser(
						parentActivity.activity, 
						parentActivity,
						(DeleteGroupUserAck)protocolMessage, 
						parentActivity.tag);
				break;
				
			case 22:
				new OpenAddressResponseParser().parseSubGroupList(
						parentActivity.activity, 
						parentActivity, 
						(SubGroupListAck)protocolMessage, 
						parentActivity.tag);
				break;
			case 34:
				new OpenAddressResponseParser().parseAuthGroupUser(
						parentActivity.activity, 
						parentActivity, 
						(AuthGroupUserAck)protocolMessage, 
						parentActivity.tag);
				break;
			case 40:
				Log.d(parentActivity.logTag, "loading contact main - PROTOCOL_TYPE_RECOMMEND_GROUP_LIST_ACK :40");
				new OpenAddressResponseParser().parseRecommandList(
						parentActivity.activity, 
						parentActivity,
						(RecommendGroupListAck)protocolMessage, 
						parentActivity.tag);

				// Removing pending code-4 messages first collapses bursts: the badge refresh runs
				// once, 200 ms after the last recommend reply.
				Message msg = new Message();
				msg.what = 4; 
				parentActivity.handler.removeMessages(4);
				parentActivity.handler.sendMessageDelayed(msg, 200);
				break;
			case 20: 
				Log.e(parentActivity.logTag, "-----------------  group user list loading start");
				// ParseUserListTask hides this loader itself only when parsing returns null.
				parentActivity.showLoading(true, "PROTOCOL_TYPE_GROUP_USER_LIST_ACK");
				// the user list is parsed off the UI thread
				new Thread(new ParseUserListTask(this, protocolMessage)).start();
				break;
			
			}
		}
	}
}
