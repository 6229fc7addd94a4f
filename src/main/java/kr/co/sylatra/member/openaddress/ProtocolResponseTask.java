/*
 * Handles one decoded server reply for the fragment. It returns at once if the host activity is
 * finishing, and otherwise hides loading before any branch runs. Each branch casts the message to
 * the Ack class its category and type imply and passes it to a new OpenAddressResponseParser,
 * usually with the activity, the fragment and the tag. Most branches parse on the thread running
 * this task. Types 8 and 32 in category 130 and type 2 in 133 are posted to mainHandler as
 * separate tasks, and type 20 in 133 gets its own thread. A header paired with the wrong message
 * class throws ClassCastException in its branch.
 */
package kr.co.sylatra.member.openaddress;

import android.os.Message;
import android.util.Log;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.AuthGroupUserAck;
import kr.co.valtalia.common.protocol.message.LeaveGroupAck;
import kr.co.valtalia.common.protocol.message.GroupInfoAck;
import kr.co.valtalia.common.protocol.message.RecommendGroupListAck;
import kr.co.valtalia.common.protocol.message.SubGroupListAck;
import kr.co.valtalia.common.protocol.messages.AlbumTimestampListAck;
import kr.co.valtalia.common.protocol.packet2.RequestAuthSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.RecommendFriendListAck;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.RequestExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet.RequestPhoneNumberAck;
import kr.co.valtalia.common.protocol.packet.UploadPhoneBookAck;
import kr.co.valtalia.common.protocol.packet.FriendListAck;
import kr.co.valtalia.common.protocol.packet.ReadRecordSeven;
import kr.co.valtalia.common.protocol.packet.ReadRecordTwo;
import kr.co.valtalia.common.protocol.friend.RequestFriendAck;
import kr.co.valtalia.common.protocol.friend.OneToOneChatAck;
import kr.co.valtalia.common.protocol.packet2.CheckGroupCodeAck;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolTimestampListAck;
import kr.co.valtalia.common.protocol.message3.IntTrailerMessage;
import kr.co.sylatra.member.openaddress.model.Query;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;

/**
 * Routes one server reply, first by the header category field (129, 130, 2, 131, 133), then by type,
 * to its parser. Unknown combinations are ignored.
 */
class ProtocolResponseTask implements Runnable {

	/**
	 * The fragment whose activity, handlers and tag every branch uses; deferred tasks reach it
	 * through this field.
	 */
	final OpenAddressFriendFragment parentActivity;
	/**
	 * Supplies category and type, the two keys that choose a branch.
	 */
	private final Header2 protocolHeader;
	/**
	 * The decoded body; its runtime class must match the class the header selects.
	 */
	private final ProtocolMessage protocolMessage;
	
	ProtocolResponseTask(OpenAddressFriendFragment parent, Header2 hdr, ProtocolMessage ptc) {
		this.parentActivity = parent;
		this.protocolHeader = hdr;
		this.protocolMessage = ptc;
	}
	
	@Override
	public void run() {
		// A finishing activity should get no UI updates, so the reply is dropped before loading is
		// even touched.
		if (parentActivity.activity.isFinishing())
			return;

		// Loading is hidden before dispatch; type 20 under category 133 shows it again while its
		// list is parsed.
		parentActivity.hideLoadingState();
		Log.d(parentActivity.tag, "loading contact main - protocolType:"+(int) protocolHeader.category);
		
		// The same type number means different messages in different categories. For example,
		// type 16 is an SMS reply under 2 but a timestamp list under 131, and type 2 differs under
		// 130 and 133.
		if (protocolHeader.category == 129) {
			
			// In category 129, only type 10 goes to the fragment itself; the other types go to
			// parser methods, and only type 52 also receives uiHandler.
			switch (protocolHeader.type) 
			{
			case 10:
				parentActivity.handleProposeMessage((UpdateMyInfoAck)protocolMessage);
				break;
						
			case 42:
				new OpenAddressResponseParser().parseBookmarkUser(
						parentActivity.activity,
						parentActivity,
						(ReadRecordTwo)protocolMessage, 
						parentActivity.tag);
				break;

			case 44:
				new OpenAddressResponseParser().parseRequestFriend(
						parentActivity.activity,
						parentActivity,
						(RequestFriendAck)protocolMessage,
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
				new OpenAddressResponseParser().parseFriendList(
						parentActivity.activity,
						parentActivity,
						(FriendListAck) protocolMessage,
						parentActivity.uiHandler,
						parentActivity.tag);
				break;

			case 64:
				new OpenAddressResponseParser().parseRequestPhonenumber(
						parentActivity.activity, 
						parentActivity,
						(RequestPhoneNumberAck)protocolMessage, 
						parentActivity.tag);
				break;
			case 68:
				new OpenAddressResponseParser().parseInBackground(
						parentActivity.activity,
						parentActivity,
						(UploadPhoneBookAck) protocolMessage, 
						parentActivity.tag);
				break;

			case 70:
				new OpenAddressResponseParser().parseCheckPropose(
						parentActivity.activity,
						parentActivity,
						(ReadRecordSeven) protocolMessage, 
						parentActivity.tag);
				break;
				
			}
		} else if (protocolHeader.category == 130) {
			// Types 8 and 32 are posted to mainHandler instead of being parsed here, so their work
			// runs on that handler's thread; the other types in 130 parse inline.
			switch (protocolHeader.type) 
			{
			case 2:
			{
				new OpenAddressResponseParser().parseSchoolList(
						parentActivity.activity,
						parentActivity,
						(SchoolListAck) protocolMessage, 
						parentActivity.tag);
			}
				break;
			case 8:
				// ParseContactProtocolTask keeps this task as parentTask and reaches the fragment,
				// its uiHandler and tag through parentActivity.
				parentActivity.mainHandler.post(new ParseContactProtocolTask(this, protocolMessage));
				break;
			case 20:
				new OpenAddressResponseParser().parseRequestAuthSchoolMate(
						parentActivity.activity,
						parentActivity,
						(RequestAuthSchoolMateAck) protocolMessage, 
						parentActivity.tag);
				break;
			case 24:
				new OpenAddressResponseParser().parseRequestExchangePhonenumber(
						parentActivity.activity, 
						parentActivity, 
						(RequestExchangePhoneNumberAck)protocolMessage, 
						parentActivity.tag);
				break;
			case 28:
				new OpenAddressResponseParser().parseMySchoolList(
						parentActivity.activity, 
						parentActivity, 
						(MySchoolListAck)protocolMessage, 
						parentActivity.tag);
				break;
			case 32:
				// ApplyGroupDataTask likewise defers the fragment's handleNewMarkList call to
				// mainHandler's thread.
				parentActivity.mainHandler.post(new ApplyGroupDataTask(this, protocolMessage));
				break;

			case 54:
				new OpenAddressResponseParser().parseRecommendFriendList(
						parentActivity.activity, 
						parentActivity, 
						(RecommendFriendListAck)protocolMessage, 
						parentActivity.tag);
				break;

			case 56:
				new OpenAddressResponseParser().parseCheckGroupCode(
						parentActivity.activity, 
						parentActivity, 
						(CheckGroupCodeAck)protocolMessage, 
						parentActivity.tag);
				break;

			case 58:
				new OpenAddressResponseParser().parseSchoolTimeStampList(
						parentActivity.activity, 
						parentActivity, 
						(SchoolTimestampListAck)protocolMessage, 
						parentActivity.tag);
				break;
				
			}
		} else if(protocolHeader.category == 2) {
			// Category 2 routes only type 16, whose payload is an IntTrailerMessage; every other
			// type is ignored.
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
		}else if (protocolHeader.category == 131 ){
			
			// Category 131 routes only type 16, here an AlbumTimestampListAck, so the same number
			// maps to a different class than it does in category 2.
			switch (protocolHeader.type)
			{
				case 16:
					new OpenAddressResponseParser().parseAlbumTimestampList(
							parentActivity.activity, 
							parentActivity, 
							(AlbumTimestampListAck)protocolMessage, 
							parentActivity.tag);
					break;
			}
		}else if (protocolHeader.category == 133) {
			switch (protocolHeader.type) 
			{
			case 2:
				Log.w(parentActivity.tag,"contact main - PROTOCOL_TYPE_GROUP_LIST_ACK");
				// Group-list parsing, and the syncGroupList call that follows a successful parse,
				// run on mainHandler's thread.
				parentActivity.mainHandler.post(new ParseGroupListTask(this, protocolMessage));
				break;
				
			case 4:
				// parseGroupInfo takes neither context nor fragment; a null Query is only logged,
				// while any other result opens the fragment's dialog.
				Query q = new OpenAddressResponseParser().parseGroupInfo(
						(GroupInfoAck) protocolMessage, 
						parentActivity.tag);
				
				if (q != null) {
					parentActivity.showFriendInfoDialog(q);
				}else{
					Log.e(parentActivity.tag,"groupInfo == null");
				}
				break;
			case 12:
				new OpenAddressResponseParser().parseDeleteGroupUser(
						parentActivity.activity, 
						parentActivity,
						(LeaveGroupAck)protocolMessage, 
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
				Log.d(parentActivity.tag, "loading contact main - PROTOCOL_TYPE_RECOMMEND_GROUP_LIST_ACK :40");
				new OpenAddressResponseParser().parseRecommandList(
						parentActivity.activity, 
						parentActivity,
						(RecommendGroupListAck)protocolMessage, 
						parentActivity.tag);

				// After the recommendation list is parsed, a what=4 message asks for a badge
				// refresh; OpenAddressHandler maps 4 to refreshBadges. Removing pending 4s first
				// coalesces bursts: replies at 0, 100 and 150 ms each cancel the earlier message,
				// so one refresh fires at 350 ms.
				Message msg = new Message();
				msg.what = 4; 
				parentActivity.uiHandler.removeMessages(4);
				parentActivity.uiHandler.sendMessageDelayed(msg, 200);
				break;
			case 20: 
				Log.e(parentActivity.tag, "-----------------  group user list loading start");
				// Loading is shown again after the hide at the top of run(), and ParseUserListTask
				// hides it if its parse returns null.
				parentActivity.setLoadingState(true, "PROTOCOL_TYPE_GROUP_USER_LIST_ACK");
				// the user list is parsed off the UI thread
				new Thread(new ParseUserListTask(this, protocolMessage)).start();
				break;
			
			}
		}
	}
}
