package kr.co.valtalia.common.protocol;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.SocketConnection;
import kr.co.valtalia.common.manager.NetworkController;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.messages.AlbumDetailRequest;
import kr.co.valtalia.common.protocol.messages.AlbumListRequest;
import kr.co.valtalia.common.protocol.messages.AlbumTimestampListRequest;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumReplyRequest;
import kr.co.valtalia.common.protocol.messages.WriteAlbumReplyRequest;
import kr.co.valtalia.common.protocol.messages.AlbumReplyListRequest;
import kr.co.valtalia.common.protocol.messages.WriteAlbumRequest;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumRequest;
import kr.co.valtalia.common.protocol.messages.AlbumDetailAck;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.messages.AlbumTimestampListAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumAck;
import kr.co.valtalia.common.protocol.messages.AlbumReplyListAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumReplyAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumReplyAck;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureDownloadExRequest;
import kr.co.valtalia.common.protocol.builder.EmergencyNoticeExAck;
import kr.co.valtalia.common.protocol.builder.PictureUploadAck;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.message3.DualLongMessage;
import kr.co.valtalia.common.protocol.message3.IntBodyMessage;
import kr.co.valtalia.common.protocol.message3.IntFieldsMessage;
import kr.co.valtalia.common.protocol.message3.IntPayloadMessage;
import kr.co.valtalia.common.protocol.message3.IntTrailerMessage;
import kr.co.valtalia.common.protocol.message3.LongFieldsMessage;
import kr.co.valtalia.common.protocol.message3.LongHeaderMessage;
import kr.co.valtalia.common.protocol.message3.LongTimedMessage;
import kr.co.valtalia.common.protocol.message3.MultiFieldMessage;
import kr.co.valtalia.common.protocol.message3.RecordPairMessage;
import kr.co.valtalia.common.protocol.message3.SingleRecordMessage;
import kr.co.valtalia.common.protocol.message3.TripleFieldMessage;
import kr.co.valtalia.common.protocol.messages2.BoardReplyListAck;
import kr.co.valtalia.common.protocol.messages2.BoardReplyListRequest;
import kr.co.valtalia.common.protocol.messages2.WriteBoardReplyAck;
import kr.co.valtalia.common.protocol.messages2.BoardDetailRequest;
import kr.co.valtalia.common.protocol.messages2.LastBoardIdListRequest;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardAck;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardReplyRequest;
import kr.co.valtalia.common.protocol.messages2.LastBoardIdListAck;
import kr.co.valtalia.common.protocol.messages2.WriteBoardRequest;
import kr.co.valtalia.common.protocol.messages2.BoardDetailAck;
import kr.co.valtalia.common.protocol.messages2.BoardListAck;
import kr.co.valtalia.common.protocol.messages2.WriteBoardAck;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardRequest;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardReplyAck;
import kr.co.valtalia.common.protocol.messages2.WriteBoardReplyRequest;
import kr.co.valtalia.common.protocol.messages2.BoardListRequest;
import kr.co.valtalia.common.protocol.message.GroupUserListAck;
import kr.co.valtalia.common.protocol.message.InsertGroupAck;
import kr.co.valtalia.common.protocol.message.InviteGroupListAck;
import kr.co.valtalia.common.protocol.message.InviteGroupUserAck;
import kr.co.valtalia.common.protocol.message.JoinGroupAck;
import kr.co.valtalia.common.protocol.message.JoinSubGroupAck;
import kr.co.valtalia.common.protocol.message.LeaveGroupAck;
import kr.co.valtalia.common.protocol.message.RecommendGroupListAck;
import kr.co.valtalia.common.protocol.message.GroupUserListRequest;
import kr.co.valtalia.common.protocol.message.InviteGroupListRequest;
import kr.co.valtalia.common.protocol.message.InviteGroupUserRequest;
import kr.co.valtalia.common.protocol.message.JoinGroupRequest;
import kr.co.valtalia.common.protocol.message.JoinSubGroupRequest;
import kr.co.valtalia.common.protocol.message.LeaveGroupRequest;
import kr.co.valtalia.common.protocol.message.RecommendGroupListRequest;
import kr.co.valtalia.common.protocol.message.AuthGroupUserAck;
import kr.co.valtalia.common.protocol.message.ResendGroupAuthEmailAck;
import kr.co.valtalia.common.protocol.message.SearchGroupAck;
import kr.co.valtalia.common.protocol.message.SubGroupListAck;
import kr.co.valtalia.common.protocol.message.UpdateGroupInfoAck;
import kr.co.valtalia.common.protocol.message.CheckGroupAndUserEmailAck;
import kr.co.valtalia.common.protocol.message.CheckGroupAuthAck;
import kr.co.valtalia.common.protocol.message.GroupInfoAck;
import kr.co.valtalia.common.protocol.message.GroupListAck;
import kr.co.valtalia.common.protocol.message.ResendGroupAuthEmailRequest;
import kr.co.valtalia.common.protocol.message.SearchGroupRequest;
import kr.co.valtalia.common.protocol.message.SubGroupListRequest;
import kr.co.valtalia.common.protocol.message.UpdateGroupInfoRequest;
import kr.co.valtalia.common.protocol.message.AuthGroupUserRequest;
import kr.co.valtalia.common.protocol.message.CheckGroupAndUserEmailRequest;
import kr.co.valtalia.common.protocol.message.CheckGroupAuthRequest;
import kr.co.valtalia.common.protocol.message.GroupInfoRequest;
import kr.co.valtalia.common.protocol.message2.ByteRecord;
import kr.co.valtalia.common.protocol.message2.CountedItemPacket;
import kr.co.valtalia.common.protocol.message2.DescriptorTripleMessage;
import kr.co.valtalia.common.protocol.message2.DoubleLongRequest;
import kr.co.valtalia.common.protocol.message2.ExtendedItemPacket;
import kr.co.valtalia.common.protocol.message2.ExtendedRecordPacket;
import kr.co.valtalia.common.protocol.message2.ExtendedRequest;
import kr.co.valtalia.common.protocol.message2.FixedRecordPacket;
import kr.co.valtalia.common.protocol.message2.HeaderPacket;
import kr.co.valtalia.common.protocol.message2.IndexedDescriptorReply;
import kr.co.valtalia.common.protocol.message2.IndexedRecord;
import kr.co.valtalia.common.protocol.message2.IndexedRecordB;
import kr.co.valtalia.common.protocol.message2.IndexedReply;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.valtalia.common.protocol.message2.ItemPacket;
import kr.co.valtalia.common.protocol.message2.ItemResponsePacket;
import kr.co.valtalia.common.protocol.message2.LongDescriptorReply;
import kr.co.valtalia.common.protocol.message2.LongIndexedReply;
import kr.co.valtalia.common.protocol.message2.LongPairRecord;
import kr.co.valtalia.common.protocol.message2.LongPairReply;
import kr.co.valtalia.common.protocol.message2.LongPairRequest;
import kr.co.valtalia.common.protocol.message2.LongRecordReply;
import kr.co.valtalia.common.protocol.message2.QuadRefPacket;
import kr.co.valtalia.common.protocol.message2.RecordDetailPacket;
import kr.co.valtalia.common.protocol.message2.RecordWithStatus;
import kr.co.valtalia.common.protocol.message2.TimedDescriptorRequest;
import kr.co.valtalia.common.protocol.message2.TimestampedReply;
import kr.co.valtalia.common.protocol.message2.TripleDescriptorAck;
import kr.co.valtalia.common.protocol.message2.TripleDescriptorMessage;
import kr.co.valtalia.common.protocol.message2.TripleDescriptorRequest;
import kr.co.valtalia.common.protocol.message2.TripleDescriptorSetter;
import kr.co.valtalia.common.protocol.message2.TripleRefPacket;
import kr.co.valtalia.common.protocol.packet.ResponseFriendAck;
import kr.co.valtalia.common.protocol.packet.SendProposeAck;
import kr.co.valtalia.common.protocol.packet.BoardNoticeDetailAck;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet.SentProposeListAck;
import kr.co.valtalia.common.protocol.packet.RequestPhoneNumberAck;
import kr.co.valtalia.common.protocol.packet.SearchUserAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.UploadPhoneBookAck;
import kr.co.valtalia.common.protocol.packet.BoardHelpListAck;
import kr.co.valtalia.common.protocol.packet.ResponseOneToOneChatAck;
import kr.co.valtalia.common.protocol.packet.SendCoolAck;
import kr.co.valtalia.common.protocol.packet.DeleteNoticeAck;
import kr.co.valtalia.common.protocol.packet.ChargeCandyAck;
import kr.co.valtalia.common.protocol.packet.CandyCountAck;
import kr.co.valtalia.common.protocol.packet.FriendListAck;
import kr.co.valtalia.common.protocol.packet.BoardNoticeListAck;
import kr.co.valtalia.common.protocol.packet.ChargeCandyListAck;
import kr.co.valtalia.common.protocol.packet.InviteCountListAck;
import kr.co.valtalia.common.protocol.packet.CancelProposeAck;
import kr.co.valtalia.common.protocol.packet.ReadRecordTwo;
import kr.co.valtalia.common.protocol.packet.LoginRequest;
import kr.co.valtalia.common.protocol.packet.MatchedProposeListAck;
import kr.co.valtalia.common.protocol.packet.UserGroupB;
import kr.co.valtalia.common.protocol.packet.ReceivedProposeListAck;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.valtalia.common.protocol.packet.BoardHelpDetailAck;
import kr.co.valtalia.common.protocol.packet.LeaveUserAck;
import kr.co.valtalia.common.protocol.packet.UserPairGroup;
import kr.co.valtalia.common.protocol.packet.MatchedProposeListRequest;
import kr.co.valtalia.common.protocol.packet.NoticeListRequest;
import kr.co.valtalia.common.protocol.packet.ReceivedProposeListRequest;
import kr.co.valtalia.common.protocol.packet.RequestFriendRequest;
import kr.co.valtalia.common.protocol.packet.RequestOneToOneChatRequest;
import kr.co.valtalia.common.protocol.packet.LoginAck;
import kr.co.valtalia.common.protocol.packet2.CheckGroupCodeAck;
import kr.co.valtalia.common.protocol.packet2.MyFriendListUploadAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateReactionListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolRequest;
import kr.co.valtalia.common.protocol.packet2.ResponseExchangePhoneNumberRequest;
import kr.co.valtalia.common.protocol.packet2.ResponseExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.ResponseAuthSchoolMateRequest;
import kr.co.valtalia.common.protocol.packet2.UninviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.UninviteSchoolMateRequest;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;
import kr.co.valtalia.common.protocol.packet2.RequestAuthSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.RecommendFriendListAck;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolAck;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.MyNearbySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.ReportMemberAck;
import kr.co.valtalia.common.protocol.packet2.ResponseAuthSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;
import kr.co.valtalia.common.protocol.packet2.RequestExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolInviteAck;
import kr.co.valtalia.common.protocol.packet2.SearchAlumniAck;
import kr.co.valtalia.common.protocol.packet2.SearchAlumniRequest;
import kr.co.valtalia.common.protocol.packet2.SchoolMateReactionAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;
import kr.co.valtalia.common.protocol.packet2.SchoolUploadRequest;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolListRequest;
import kr.co.valtalia.common.protocol.packet2.SelectNearbySchoolAck;
import kr.co.valtalia.common.protocol.packet2.SelectNearbySchoolRequest;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateListRequest;
import kr.co.valtalia.common.protocol.packet2.SchoolTimestampListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolTimestampListRequest;
import kr.co.valtalia.common.protocol.text.PictureDownloadExAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.general.HandlerDialogProgress;
import kr.co.sylatra.member.talk.general.HandlerMsgProgress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 프로토콜 명령을 생성하여 전송하고, 수신한 본문을 디코딩한다.
 */
public class ProtocolCommand {

   /**
    * Capacity handed to each outgoing builder. Most use 1024. The few that use largeBufferSize get
    * 20480 (20 × 1024), and three builders pass 40960 as a literal instead.
    */
   private final int smallBufferSize = 1024;
   private final int largeBufferSize = 20480;

	/**
	 * Every sender writes through this field, except sendPictureDownloadEx, which uses sender.
	 * Methods that also take a Handler parameter named handler shadow this field, so they write
	 * this.handler for the socket.
	 */
	private SocketConnection handler;

	private ProtocolPacketListener listener;

	/**
	 * sender is read only by sendPictureDownloadEx, which checks it for null first.
	 */
	private NetworkController sender;
	public void setHandler(SocketConnection handler){
		this.handler = handler;
	}
	public void setSender(NetworkController sender){
		this.sender = sender;
	}
	public void setListener(ProtocolPacketListener listener){
		this.listener = listener;
	}
	/**
	 * After clear(), every sender that goes through handler throws NullPointerException until
	 * setHandler is called again. Only sendPictureDownloadEx checks its reference, and it returns
	 * false instead.
	 */
	public void clear(){
		this.handler = null;
		this.listener = null;
		this.sender = null;
	}

	/**
	 * LoginRequest의 본문을 생성하여 전송한다. clientVersion은 JSON으로 담긴다.
	 */
	public void sendLogin(ProtocolHandler handler, byte[] addr, long port, byte[] accessToken, long userId,
			byte[] myPhoneNumber, long primarySessionKey, byte keyNumber,
			long alphaIndex, long supportFlags, String clientVersion){
		// This builder, the ping and the EmergencyNoticeExAck parser use the trailing byte 0. Nearly every
		// other builder in this class passes 1.
		LoginRequest packet = new LoginRequest(smallBufferSize, 3, (byte)0);
		// extraJson starts empty, so if building the JSON throws, the packet still goes out with
		// an empty last string rather than being skipped.
		String extraJson = "";
		try {
			JSONObject extraInfo = new JSONObject();
			// On Android, org.json drops a key whose value is null, so a null clientVersion yields
			// "{}" rather than an exception.
			extraInfo.put("clientVersion", clientVersion);
			extraJson = extraInfo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The byte after keyNumber is always 0. The three trailing strings are two empties
		// followed by the JSON, so the JSON must stay last.
		packet.setFields(new ProtocolStringBuffer(addr), port,
				new ProtocolStringBuffer(accessToken), userId,
				new ProtocolStringBuffer(myPhoneNumber), primarySessionKey,
				keyNumber, (byte)0,
				alphaIndex, supportFlags, toBuffer(""), toBuffer(""), toBuffer(extraJson));
		packet.prepare();
		// The this. prefix selects the socket field. The method's own parameter is also named
		// handler and has a different type.
		this.handler.send(packet.getBuffer());
	}

	/**
	 * LoginAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LoginAck parseLoginAck(ByteBuffer buffer){
		LoginAck command = new LoginAck();
		// The length handed to parseBody is limit(), not remaining(). The buffer must therefore
		// hold the body from position 0 up to its limit. With a non-zero position, the stated
		// length exceeds the bytes left. Every parse method in this class follows this rule.
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * MultiFieldMessage의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendMultiField(ProtocolHandler handler, byte[] field1, byte[] field2,
							   long field3, byte[] field4, long field5,
							   ProtocolStringBuffer field6, ProtocolStringBuffer field7){
		MultiFieldMessage command = new MultiFieldMessage(smallBufferSize, 19, (byte)1);
		// The literal 1 between field6 and field7 is the same on every call, and the last three
		// strings are always empty.
		command.setFields(new ProtocolStringBuffer(field1), new ProtocolStringBuffer(field2),
				field3, new ProtocolStringBuffer(field4), field5,
				field6, 1, field7, toBuffer(""), toBuffer(""),toBuffer(""));
		command.prepare();
		// Message 0 is queued to the caller's handler before the socket send and regardless of its
		// outcome. A null handler only skips that notice. sendMessage enqueues, so the handler may
		// run the notice after the send below has finished.
		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		// The result of send is dropped, so a failed send gives no sign to the caller of this void
		// method.
		this.handler.send(command.getBuffer());

	}
	/**
	 * LongHeaderMessage의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LongHeaderMessage parseLongHeaderMessage(ByteBuffer buffer){
		LongHeaderMessage command = new LongHeaderMessage();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * IntFieldsMessage의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IntFieldsMessage parseIntFieldsMessage(ByteBuffer buffer){
		IntFieldsMessage command = new IntFieldsMessage();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * IntPayloadMessage의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IntPayloadMessage parseIntPayloadMessage(ByteBuffer buffer){
		IntPayloadMessage command = new IntPayloadMessage();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * IntBodyMessage의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IntBodyMessage parseIntBodyMessage(ByteBuffer buffer){
		IntBodyMessage command = new IntBodyMessage();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * PictureUploadAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public PictureUploadAck parsePictureUploadAck(ByteBuffer buffer){
		PictureUploadAck command = new PictureUploadAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * PictureUploadExAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public PictureUploadExAck parsePictureUploadExAck(ByteBuffer buffer){
		PictureUploadExAck command = new PictureUploadExAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * PictureDownloadExRequest의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @return 패킷을 전송하면 true, sender가 없거나 실패하면 false가 반환된다.
	 */
	public boolean sendPictureDownloadEx(long chatRoomId, int status,
									  byte[] invitedMembers){
		boolean result;
		// This is the only sender routed through NetworkController, and the only one that
		// tolerates a missing reference. A null sender gives false without building the packet.
		if(sender != null){
			PictureDownloadExRequest packet = new PictureDownloadExRequest(smallBufferSize, 9, (byte)1);
			ProtocolStringBuffer members = new ProtocolStringBuffer(invitedMembers);
			JSONObject invitationValues = new JSONObject();
			try {
				// Both key and value are literals, so the JSON sent is always
				// {"appname":"member"}.
				invitationValues.put("appname", "member");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The 2 is fixed on every invite, and the last argument is always null.
			packet.setFields(chatRoomId, status, 2, members, toBuffer(invitationValues.toString()), null);
			packet.prepare();
			// The boolean comes from NetworkController.sendPacket, which takes the packet object
			// rather than its buffer as the other senders do.
			result = sender.sendPacket(packet);
		}else{
			result = false;
		}
		return result;
	}
	/**
	 * Ping 패킷을 전송한다.
	 * @return ping 패킷 전송에 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendPing(){
		// The dump runs only when MemberApp.debugEnabled is set. It dereferences this.handler too,
		// so after clear() a debug build fails here before reaching send.
		if(MemberApp.debugEnabled){
			this.handler.heartbeatDumper.dump("Ping 1<ProtocolCommand>", "");
		}
		SingleRecordMessage packet = new SingleRecordMessage(smallBufferSize, 23, (byte)0);
		// The record is built from an empty byte array, so every ping carries the same body.
		byte[] dummy = "".getBytes();
		ProtocolStringBuffer dummyBuffer = toBuffer(dummy);
		packet.setRecord(dummyBuffer);
		packet.prepare();
		// This is the only sender using the two-argument send with false. Its boolean is returned
		// unchanged.
		return handler.send(packet.getBuffer(), false);
	}

	public EmergencyNoticeExAck parseEmergencyNoticeExAck(ByteBuffer buffer){
		// EmergencyNoticeExAck is the only parsed type here constructed with an argument, (byte)0. The other
		// parse methods use no-argument constructors.
		EmergencyNoticeExAck command = new EmergencyNoticeExAck((byte)0);
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * The merged packet 2/22: items that ProtocolPacketListener decodes and dispatches one by one.
	 */
	public RecordPairMessage parseRecordPairMessage(ByteBuffer buffer){
		RecordPairMessage command = new RecordPairMessage();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	public PictureDownloadExAck parsePictureDownloadExAck(ByteBuffer buffer){
		PictureDownloadExAck command = new PictureDownloadExAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * LongTimedMessage의 본문을 생성하여 전송한다. field11은 trailer와 body 양쪽에 담긴다.
	 */
	public void sendLongTimed(byte[] field9, long timedTime, String field11){
		LongTimedMessage packet = new LongTimedMessage(smallBufferSize, 11, (byte)1);
		packet.timestamp = timedTime;
		packet.header9 = toBuffer(field9);
		packet.trailer = toBuffer(field11);
		// field11 is converted twice, so trailer and body each get their own buffer object with
		// the same bytes. Assigning one buffer to both would make them share a single object.
		packet.body = toBuffer(field11);

		// All four fields are assigned before prepare(), the order every builder in this class
		// keeps. Build the message fully, then prepare, then take getBuffer().
		packet.prepare();
		handler.send(packet.getBuffer());
	}
	/**
	 * DualLongMessage의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 */
	public void sendDualLong(byte[] field6, long field7, long field8){
		DualLongMessage packet = new DualLongMessage(smallBufferSize, 13, (byte)1);
		// Byte-array fields in this class reach a buffer in two ways: the ProtocolStringBuffer
		// constructor, as here and in sendLogin and sendMultiField, or toBuffer, which starts
		// empty and calls writeString. Keep each field on the route it already uses.
		packet.header8 = new ProtocolStringBuffer(field6);
		packet.startTime = field7;
		packet.endTime = field8;
		packet.prepare();
		handler.send(packet.getBuffer());
	}
	/**
	 * LongFieldsMessage의 본문을 생성하여 전송한다. field7은 사용되지 않는다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendLongFields(byte[] field6, ProtocolStringBuffer field7, long field8){

		// LongFieldsMessage is one of the few builders given largeBufferSize rather than the usual
		// 1024.
		LongFieldsMessage packet = new LongFieldsMessage(largeBufferSize, 17, (byte)1);
		// Only field6 and field8 reach the message. The three trailing strings are always empty.
		packet.setFields(new ProtocolStringBuffer(field6), field8, toBuffer(""), toBuffer(""), toBuffer(""));
		packet.prepare();

		return handler.send(packet.getBuffer());
	}

	/**
	 * ItemResponsePacket의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ItemResponsePacket parseItemResponsePacket(ByteBuffer buffer){
		ItemResponsePacket command = new ItemResponsePacket();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TripleRecordRelayPacket를 생성하여 전송한다. 요청자와 대상 회원 번호가 JSON으로 담긴다.
	 *
	 * @param eventCode 이벤트 코드
	 * @param targetMemberId 대상 사용자 식별 번호
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendUserProfile(String eventCode, long targetMemberId, String payload){
		// Zero and negative member ids are rejected with only a log line, before any packet or
		// JSON is built. The caller sees false, the same value a failed send gives.
		if(0 >= targetMemberId ){
			Log.e("ProtocolCommand","wrong request!");
			return false;
		}
		UserPairGroup request = new UserPairGroup(smallBufferSize, 7, (byte)1);

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("type", eventCode);
			// The requesting member id is read from MemberApp at call time, so it follows
			// whichever user is logged in when this runs.
			jsonObj.put("reqMid", MemberApp.getInstance().getMidKey());
			jsonObj.put("tgtMid", targetMemberId);
			// The first record holds the JSON with type, reqMid and tgtMid. The second holds
			// payload unchanged, and the third is always empty.
			request.setRefs(toBuffer(jsonObj.toString()), toBuffer(payload), toBuffer(""));
			request.prepare();
			return handler.send(request.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * IntTripleRecordResultPacket의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IntTripleRecordResultPacket parseUserProfileAck(ByteBuffer buffer){
		IntTripleRecordResultPacket command = new IntTripleRecordResultPacket();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * ItemPacket의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ItemPacket parseItemPacket(ByteBuffer buffer){
		ItemPacket command = new ItemPacket();
		command.parseBody(buffer, buffer.limit());
		return command;
	}


	/**
	 * TripleRecordEchoPacket의 내용을 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendUpdateMyInfo(String field1, String field2){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 9, (byte)1);
		try {
			command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(""));
			command.prepare();
			return handler.send(command.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * UpdateMyInfoAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UpdateMyInfoAck parseUpdateMyInfoAck(ByteBuffer buffer){
		UpdateMyInfoAck command = new UpdateMyInfoAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * NoticeListRequest를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendNoticeList(String protocolType, String requestId, String numMemberIds){

		NoticeListRequest command = new NoticeListRequest(smallBufferSize, 11, (byte)1);
		command.setRefs(toBuffer(protocolType), toBuffer(requestId), toBuffer(numMemberIds));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * UserGroupB의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UserGroupB parseNoticeListAck(ByteBuffer buffer){
		UserGroupB command = new UserGroupB();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordTransferPacket의 내용을 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendBoardNoticeDetail(String kind, String type, String field3){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 27, (byte)1);
		command.setRefs(toBuffer(kind), toBuffer(type), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * BoardNoticeDetailAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public BoardNoticeDetailAck parseBoardNoticeDetailAck(ByteBuffer buffer){
		BoardNoticeDetailAck command = new BoardNoticeDetailAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordBindPacket의 내용을 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendBoardHelpDetail(String field1, String field2, String field3){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 31, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * BoardHelpDetailAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public BoardHelpDetailAck parseBoardHelpDetailAck(ByteBuffer buffer){
		BoardHelpDetailAck command = new BoardHelpDetailAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * LongDescriptorReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LongDescriptorReply parseLongDescriptorReply(ByteBuffer buffer){
		LongDescriptorReply command = new LongDescriptorReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * CountedItemPacket의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public CountedItemPacket parseCountedItemPacket(ByteBuffer buffer){
		CountedItemPacket command = new CountedItemPacket();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolUploadRequest의 본문을 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSchoolMateUpload(String locale, String color, String resource){

		// SchoolUploadRequest gets largeBufferSize, while ResponseExchangePhoneNumberRequest, which takes the same three
		// arguments, gets the 1024-byte capacity.
		SchoolUploadRequest command = new SchoolUploadRequest(largeBufferSize, 9, (byte)1);
		command.setValues(toBuffer(locale), toBuffer(color), toBuffer(resource));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * Sends the address book's phone numbers (130/59); the reply 130/60 (MyFriendListUploadAck) lists
	 * the members among them.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendMyFriendListUpload(String field1, String field2, String field3){
		SchoolUploadRequest command = new SchoolUploadRequest(largeBufferSize, 59, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * MyFriendListUploadAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public MyFriendListUploadAck parseMyFriendListUploadAck(ByteBuffer buffer){
		MyFriendListUploadAck command = new MyFriendListUploadAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolMateUploadAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SchoolMateUploadAck parseSchoolMateUploadAck(ByteBuffer buffer){
		SchoolMateUploadAck command = new SchoolMateUploadAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordFetchPacket의 본문을 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendUploadPhoneBook(String kind, String type, String doUsePack){

		// TripleRecordFetchPacket also gets largeBufferSize, unlike the other TripleRecord
		// builders here.
		UserPairGroup command = new UserPairGroup(largeBufferSize, 67, (byte)1);
		command.setRefs(toBuffer(kind), toBuffer(type), toBuffer(doUsePack));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * UploadPhoneBookAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UploadPhoneBookAck parseUploadPhoneBookAck(ByteBuffer buffer){
		UploadPhoneBookAck command = new UploadPhoneBookAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendInviteList(String clientVersion, String lastSyncTimestamp, String doSendToken){

		SchoolRequest command = new SchoolRequest(smallBufferSize, 35, (byte)1);
		command.setValues(toBuffer(clientVersion), toBuffer(lastSyncTimestamp), toBuffer(doSendToken));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * InviteListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public InviteListAck parseInviteListAck(ByteBuffer buffer){
		InviteListAck command = new InviteListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendInviteSchoolMate(String locale, String field2, String field3){

		SchoolRequest command = new SchoolRequest(smallBufferSize, 17, (byte)1);
		command.setValues(toBuffer(locale), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * InviteSchoolMateAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public InviteSchoolMateAck parseInviteSchoolMateAck(ByteBuffer buffer){
		InviteSchoolMateAck command = new InviteSchoolMateAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * EventRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendUninviteSchoolMate(String platformId, String locale, String deviceId){
		UninviteSchoolMateRequest command = new UninviteSchoolMateRequest(smallBufferSize, 37, (byte)1);
		command.setValues(toBuffer(platformId), toBuffer(locale), toBuffer(deviceId));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * EventInfo의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UninviteSchoolMateAck parseUninviteSchoolMateAck(ByteBuffer buffer){
		UninviteSchoolMateAck command = new UninviteSchoolMateAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 명령 번호 5로 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendUpdateSchoolInfo(String field1, String field2, String field3){
		// SchoolRequest is sent with command number 5 here and 29 in sendDeleteSchool.
		// The class alone does not fix the number, so changes to one method do not carry over to
		// the other.
		SchoolRequest command = new SchoolRequest(smallBufferSize, 5, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * UpdateSchoolInfoAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UpdateSchoolInfoAck parseUpdateSchoolInfoAck(ByteBuffer buffer){
		UpdateSchoolInfoAck command = new UpdateSchoolInfoAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 명령 번호 29로 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendDeleteSchool(String credentials, String tripleId, String field3){

		// Same class as sendUpdateSchoolInfo, built with 29 instead of 5.
		SchoolRequest command = new SchoolRequest(smallBufferSize, 29, (byte)1);
		command.setValues(toBuffer(credentials), toBuffer(tripleId), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * DeleteSchoolAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public DeleteSchoolAck parseDeleteSchoolAck(ByteBuffer buffer){
		DeleteSchoolAck command = new DeleteSchoolAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SettingsRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSchoolMateList(String field1, String field2, String field3){

		SchoolMateListRequest command = new SchoolMateListRequest(smallBufferSize, 7, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * SchoolMateListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SchoolMateListAck parseSchoolMateListAck(ByteBuffer buffer){
		SchoolMateListAck command = new SchoolMateListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 작성하여 전송한다.
	 * @return 성공시 true 실패시 false
	 */
	public boolean sendMySchoolList(String field1, String field2, String field3){
		SchoolRequest command = new SchoolRequest(smallBufferSize, 27, (byte)1);

		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}

	/**
	 * MySchoolListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public MySchoolListAck parseMySchoolListAck(ByteBuffer buffer){
		MySchoolListAck command = new MySchoolListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * BannerRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSchoolMateReactionList(String bannerId, String clang, String dolor){

		SchoolRequest command = new SchoolRequest(smallBufferSize, 13, (byte)1);
		command.setValues(toBuffer(bannerId), toBuffer(clang), toBuffer(dolor));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * SchoolMateReactionListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SchoolMateReactionListAck parseSchoolMateReactionListAck(ByteBuffer buffer){
		SchoolMateReactionListAck command = new SchoolMateReactionListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolMateReactionAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SchoolMateReactionAck parseSchoolMateReactionAck(ByteBuffer buffer){
		SchoolMateReactionAck command = new SchoolMateReactionAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 작성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendNewmarkList(String field1, String field2, String field3){

		SchoolRequest command = new SchoolRequest(smallBufferSize, 31, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * NewmarkListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public NewmarkListAck parseNewmarkListAck(ByteBuffer buffer){
		NewmarkListAck command = new NewmarkListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordEight의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendDeleteNotice(String tripleId, String userId, String payload){
		// The WriteRecord and TripleRecord requests are UserPairGroup messages (category 129, three
		// string buffers); the school requests are SchoolRequest messages (category 130).
		UserPairGroup command = new UserPairGroup(smallBufferSize, 13, (byte)1);
		command.setRefs(toBuffer(tripleId), toBuffer(userId), toBuffer(payload));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * DeleteNoticeAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public DeleteNoticeAck parseDeleteNoticeAck(ByteBuffer buffer){
		DeleteNoticeAck command = new DeleteNoticeAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendDeleteSchoolInvite(String field1, String field2, String field3){

		SchoolRequest command = new SchoolRequest(smallBufferSize, 43, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * DeleteSchoolInviteAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public DeleteSchoolInviteAck parseDeleteSchoolInviteAck(ByteBuffer buffer){
		DeleteSchoolInviteAck command = new DeleteSchoolInviteAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RequestAuthSchoolMateAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public RequestAuthSchoolMateAck parseRequestAuthSchoolMateAck(ByteBuffer buffer){
		RequestAuthSchoolMateAck command = new RequestAuthSchoolMateAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * ResponseAuthSchoolMateRequest를 생성하여 전송한다.
	 *
	 * @return 성공시 true 실패시 false
	 */
	public boolean sendResponseAuthSchoolMate(String tag, String executedCount, String id){

		ResponseAuthSchoolMateRequest command = new ResponseAuthSchoolMateRequest(smallBufferSize, 21, (byte)1);
		command.setDescriptors(toBuffer(tag), toBuffer(executedCount), toBuffer(id));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ResponseAuthSchoolMateAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ResponseAuthSchoolMateAck parseResponseAuthSchoolMateAck(ByteBuffer buffer){
		ResponseAuthSchoolMateAck command = new ResponseAuthSchoolMateAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendRequestExchangePhoneNumber(String contactChecksum, String clientVersion, String executedCount){

		SchoolRequest command = new SchoolRequest(smallBufferSize, 23, (byte)1);
		command.setValues(toBuffer(contactChecksum), toBuffer(clientVersion), toBuffer(executedCount));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RequestExchangePhoneNumberAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public RequestExchangePhoneNumberAck parseRequestExchangePhoneNumberAck(ByteBuffer buffer){
		RequestExchangePhoneNumberAck command = new RequestExchangePhoneNumberAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * ConfigRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendResponseExchangePhoneNumber(String locale, String color, String resource){
		ResponseExchangePhoneNumberRequest command = new ResponseExchangePhoneNumberRequest(smallBufferSize, 25, (byte)1);
		command.setValues(toBuffer(locale), toBuffer(color), toBuffer(resource));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * ResponseExchangePhoneNumberAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ResponseExchangePhoneNumberAck parseResponseExchangePhoneNumberAck(ByteBuffer buffer){
		ResponseExchangePhoneNumberAck command = new ResponseExchangePhoneNumberAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordOne의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendBoardNoticeList(String tripleId, String userId, String payload){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 25, (byte)1);
		command.setRefs(toBuffer(tripleId), toBuffer(userId), toBuffer(payload));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * BoardNoticeListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public BoardNoticeListAck parseBoardNoticeListAck(ByteBuffer buffer){
		// BoardNoticeListAck is imported and also written in full here. Both forms name the same class.
		kr.co.valtalia.common.protocol.packet.BoardNoticeListAck command = new kr.co.valtalia.common.protocol.packet.BoardNoticeListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordCommandPacket의 내용을 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendBoardHelpList(String field1, String field2, String field3){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 29, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * BoardHelpListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public BoardHelpListAck parseBoardHelpListAck(ByteBuffer buffer){
		BoardHelpListAck command = new BoardHelpListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TripleFieldMessage를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendTripleFieldMessage(String field1, String field2, String field3){
		TripleFieldMessage command = new TripleFieldMessage(smallBufferSize, 15, (byte)1);
		command.setFields(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * IntTrailerMessage의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IntTrailerMessage parseIntTrailerMessage(ByteBuffer buffer){
		IntTrailerMessage command = new IntTrailerMessage();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 생성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendReportMember(String field1, String field2, String field3){

		SchoolRequest command = new SchoolRequest(smallBufferSize, 39, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ReportMemberAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ReportMemberAck parseReportMemberAck(ByteBuffer buffer){
		ReportMemberAck command = new ReportMemberAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * UserPairGroup를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendLeaveUser(String field1, String field2, String field3){
		// Number 15 is shared with TripleFieldMessage, FixedRecordPacket, UpdateGroupInfoRequest and
		// AlbumTimestampListRequest, each with its own class.
		UserPairGroup command = new UserPairGroup(smallBufferSize, 15, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * LeaveUserAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LeaveUserAck parseLeaveUserAck(ByteBuffer buffer){
		LeaveUserAck command = new LeaveUserAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordTen의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendInviteCountList(String tripleId, String userId, String payload){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 37, (byte)1);
		command.setRefs(toBuffer(tripleId), toBuffer(userId), toBuffer(payload));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * InviteCountListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public InviteCountListAck parseInviteCountListAck(ByteBuffer buffer){
		InviteCountListAck command = new InviteCountListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * 바이트 배열을 담은 ProtocolStringBuffer를 만든다.
	 *
	 * @param data 문자열의 바이너리 내용
	 * @return 바이트 배열로부터 새로운 ProtocolStringBuffer
	 */
	private ProtocolStringBuffer toBuffer(byte[] data){
		// Each call makes a new buffer filled through writeString. Converting the same bytes twice
		// therefore yields two distinct buffer objects.
		ProtocolStringBuffer buffer = new ProtocolStringBuffer();
		buffer.writeString(data);
		return buffer;
	}
	/**
	 * 문자열을 기본 인코딩의 바이트로 바꾸어 ProtocolStringBuffer를 만든다.
	 *
	 * @param data 문자열
	 * @return 바이트 배열로부터 새로운 ProtocolStringBuffer
	 */
	private ProtocolStringBuffer toBuffer(String data){
		// String.getBytes() uses the platform default charset, which on Android is UTF-8, so "é"
		// becomes two bytes. A null string throws NullPointerException. Every String-taking sender
		// passes that to its caller, except sendUserProfile and sendUpdateMyInfo, which
		// catch it and return false.
		return toBuffer(data.getBytes());
	}

	/**
	 * DescriptorTripleMessage를 생성하여 전송한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendDescriptorTripleMessage(HandlerDialogProgress handler,
											   ProtocolStringBuffer entity,
											   ProtocolStringBuffer entityKind,
											   ProtocolStringBuffer core){
		DescriptorTripleMessage request = new DescriptorTripleMessage(smallBufferSize, 27, (byte)1);
		request.setDescriptors(entity, entityKind, core);
		request.prepare();

		// As in sendMultiField, message 0 goes to the caller's handler before the socket send, and
		// a null handler only skips it.
		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		// This is the only HandlerDialogProgress sender that returns the send result. The others
		// are void and drop it.
		return this.handler.send(request.getBuffer());
	}
	/**
	 * IndexedRecord의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IndexedRecord parseIndexedRecord(ByteBuffer buffer){
		IndexedRecord command = new IndexedRecord();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TripleDescriptorSetter의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendTripleDescriptorSetter(HandlerDialogProgress handler,
										   ProtocolStringBuffer entity,
										   ProtocolStringBuffer entityKind,
										   ProtocolStringBuffer core){
		// Every HandlerDialogProgress sender below follows the same order: build, prepare, post
		// message 0 if a handler is given, then send through this.handler.
		TripleDescriptorSetter request = new TripleDescriptorSetter(smallBufferSize, 1, (byte)1);
		request.setDescriptors(entity, entityKind, core);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		// The send result is dropped, so callers cannot tell a failed send from a successful one.
		this.handler.send(request.getBuffer());
	}
	/**
	 * IndexedRecordB의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IndexedRecordB parseIndexedRecordB(ByteBuffer buffer){
		IndexedRecordB command = new IndexedRecordB();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * LongPairRecord의 본문을 생성하여 전송한다. 두 번호는 순서를 바꾸어 담긴다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendLongPairRecord(HandlerDialogProgress handler,
								   long resourceId,
								   long additionalResourceId,
								   ProtocolStringBuffer longField){
		LongPairRecord request = new LongPairRecord(smallBufferSize, 3, (byte)1);
		// The ids are passed swapped, so resourceId=10 and additionalResourceId=20 become
		// setLongPair(20, 10, longField, null). Keep the swap if the parameters are renamed or
		// reordered. The last argument is always null.
		request.setLongPair(additionalResourceId, resourceId, longField, null);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * IndexedTripleReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IndexedTripleReply parseIndexedTripleReply(ByteBuffer buffer){
		IndexedTripleReply command = new IndexedTripleReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * QuadRefPacket의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendQuadRefPacket(HandlerDialogProgress handler,
								  ProtocolStringBuffer field1,
								  ProtocolStringBuffer field2,
								  ProtocolStringBuffer field3,
								  ProtocolStringBuffer field4){
		// 40960 is written as a literal rather than a constant. It equals twice largeBufferSize
		// and forty times smallBufferSize. TripleDescriptorAck and TripleDescriptorRequest use the
		// same literal.
		QuadRefPacket request = new QuadRefPacket(40960, 33, (byte)1);
		request.setValues(field1, field2, field3, field4);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * ExtendedItemPacket의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ExtendedItemPacket parseExtendedItemPacket(ByteBuffer buffer){
		ExtendedItemPacket command = new kr.co.valtalia.common.protocol.message2.JsonRecordReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TripleDescriptorAck의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendTripleDescriptorAck(HandlerDialogProgress handler,
									  ProtocolStringBuffer entity,
									  ProtocolStringBuffer entityKind,
									  ProtocolStringBuffer core){
		// Same 40960 literal as sendQuadRefPacket. Changing largeBufferSize does not affect it.
		TripleDescriptorAck request = new TripleDescriptorAck(40960, 19, (byte)1);
		request.setDescriptors(entity, entityKind, core);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * LongIndexedReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LongIndexedReply parseLongIndexedReply(ByteBuffer buffer){
		LongIndexedReply command = new LongIndexedReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TripleDescriptorRequest를 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendTripleDescriptorRequest(HandlerDialogProgress handler,
										  ProtocolStringBuffer resourceId,
										  ProtocolStringBuffer resourceKindId,
										  ProtocolStringBuffer dataId){
		// Same 40960 literal as sendQuadRefPacket and sendTripleDescriptorAck.
		TripleDescriptorRequest request = new TripleDescriptorRequest(40960, 35, (byte)1);
		request.setDescriptors(resourceId, resourceKindId, dataId);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * IndexedReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IndexedReply parseIndexedReply(ByteBuffer buffer){
		IndexedReply command = new IndexedReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * DoubleLongRequest의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendDoubleLongRequest(HandlerDialogProgress handler,
									  long resourceId,
									  byte state,
									  long additionalResourceId,
									  byte additionalState,
									  ProtocolStringBuffer longField){
		DoubleLongRequest request = new DoubleLongRequest(smallBufferSize, 11, (byte)1);
		// The two state bytes reach setByteFields in the opposite order to the parameters:
		// additionalState comes before state, while the two ids keep parameter order. With state=1
		// and additionalState=2, the call receives 2 and then 1.
		request.setByteFields(resourceId, additionalResourceId, additionalState, state, longField);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * ByteRecord의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ByteRecord parseByteRecord(ByteBuffer buffer){
		ByteRecord command = new ByteRecord();
		command.parseBody(buffer, buffer.limit());
		return command;
	}


	/**
	 * ExtendedRequest의 본문을 생성하여 전송한다. field5는 byte로 담긴다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendExtendedRequest(HandlerDialogProgress handler, long field1, long field2, int field3, ProtocolBuffer payload, int field5){
		ExtendedRequest request = new ExtendedRequest(smallBufferSize, 9, (byte)1);
		// field5 is narrowed to a byte, which keeps only its low eight bits. Values outside
		// -128..127 wrap: 200 is sent as -56 and 300 as 44, with no error. The last argument is
		// always null.
		request.setExtendedFields(field1, field2, field3, payload, (byte)field5, null);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * RecordWithStatus의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public RecordWithStatus parseRecordWithStatus(ByteBuffer buffer){
		RecordWithStatus command = new RecordWithStatus();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TripleDescriptorMessage의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendTripleDescriptorMessage(HandlerDialogProgress handler,
											ProtocolStringBuffer tripleId,
											ProtocolStringBuffer tripleId2,
											ProtocolStringBuffer tripleId3){
		TripleDescriptorMessage request = new TripleDescriptorMessage(smallBufferSize, 5, (byte)1);
		request.setDescriptors(tripleId, tripleId2, tripleId3);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * IndexedDescriptorReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public IndexedDescriptorReply parseIndexedDescriptorReply(ByteBuffer buffer){
		IndexedDescriptorReply command = new IndexedDescriptorReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TripleRefPacket의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendTripleRefPacket(HandlerDialogProgress handler,
									ProtocolStringBuffer field1,
									ProtocolStringBuffer field2,
									ProtocolStringBuffer field3){
		TripleRefPacket request = new TripleRefPacket(smallBufferSize, 43, (byte)1);
		request.setValues(field1, field2, field3);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * HeaderPacket의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public HeaderPacket parseHeaderPacket(ByteBuffer buffer){
		HeaderPacket command = new HeaderPacket();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * ExtendedRecordPacket의 본문을 생성하여 전송한다. 음수인 tripleIdB는 0으로 보낸다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendExtendedRecordPacket(HandlerDialogProgress handler,
								  byte orderByte,
								  long tripleIdA,
								  long tripleIdB,
								  int timestampB){
		ExtendedRecordPacket request = new ExtendedRecordPacket(smallBufferSize, 17, (byte)1);
		// A negative tripleIdB is clamped to 0 before encoding, so -1 and Long.MIN_VALUE both go
		// out as 0. Zero and positive values pass unchanged. tripleIdA is never clamped.
		if(tripleIdB < 0) tripleIdB = 0;
		// The second value is always the logged-in user's id, read from MemberApp at call time. No
		// parameter feeds it.
		request.setValues(tripleIdA, MemberApp.getInstance().getMidKey(), tripleIdB, timestampB, orderByte, null);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * LongRecordReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LongRecordReply parseLongRecordReply(ByteBuffer buffer){
		LongRecordReply command = new kr.co.valtalia.common.protocol.message2.RoomIdReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * FixedRecordPacket을 전송한다. 연결을 확인하지 못하면 핸들러에 13번 메시지를 보내고 전송하지 않는다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 * @return 패킷을 전송하면 1, 실패하면 -1이 반환된다.
	 */
	public int sendFixedRecordPacket(HandlerMsgProgress handler, long tripleIdA, long tripleIdB, byte[] tripleId, byte timestamp, Activity runActivity){
		// The two empty records built below always fill the last two buffer slots, so only
		// tripleId varies among the buffers.
		ProtocolStringBuffer tripleIdBf = toBuffer(tripleId);
		ProtocolStringBuffer tripleIdOrderBf = toBuffer("".getBytes());
		ProtocolStringBuffer realLastBf = toBuffer("".getBytes());
		FixedRecordPacket request = new FixedRecordPacket(smallBufferSize, 15, (byte)1);
		// The user id in the second slot comes from MemberApp, not a parameter. The last two
		// records are always the empty buffers built above.
		request.setValues(tripleIdA, MemberApp.getInstance().getMidKey(), tripleIdB, tripleIdBf, timestamp, tripleIdOrderBf, realLastBf);
		request.prepare();

		// The packet is built and prepared before this check, so a failed check discards that
		// work. On failure only message 13 is posted, never message 11, and nothing is sent.
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			if(handler != null)
				handler.sendMessage(Message.obtain(handler, 13));
			return -1;
		}
		// Message 11 is queued before the send and regardless of its result. The handler therefore
		// sees 11 even when send returns false and this method returns -1.
		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 11));
		// Only 1 and -1 are ever returned. A failed connection check and a failed send both give
		// -1, and only the handler messages (13 versus 11) tell them apart.
		return this.handler.send(request.getBuffer())?1:-1;
	}
	/**
	 * RecordDetailPacket의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public RecordDetailPacket parseRecordDetailPacket(ByteBuffer buffer){
		RecordDetailPacket command = new kr.co.valtalia.common.protocol.message2.RoomIdPacket();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TimedDescriptorRequest의 본문을 생성하여 전송한다. timedDescription이 음수면 전송하지 않는다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendTimedDescriptorRequest(HandlerDialogProgress handler,
										   long userId,
										   long timedDescription){
		TimedDescriptorRequest request = new TimedDescriptorRequest(smallBufferSize, 23, (byte)1);
		// The request object already exists by this point, but a negative timedDescription returns
		// here. Nothing is encoded, no message 0 is posted to the handler, and nothing is sent, so
		// the caller gets no sign. Zero is accepted and sent.
		if(timedDescription < 0) return;
		// Two separate ids go out: the userId parameter first, then the logged-in user's id from
		// MemberApp. A caller passing its own id sends the same value twice.
		request.setTimedDescriptor(userId, MemberApp.getInstance().getMidKey(), timedDescription, null);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * TimestampedReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public TimestampedReply parseTimestampedReply(ByteBuffer buffer){
		TimestampedReply command = new TimestampedReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * LongPairRequest의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @param handler 현재 스레드의 핸들러
	 */
	public void sendLongPairRequest(HandlerDialogProgress handler,
									long resourceId,
									ProtocolStringBuffer longField){
		LongPairRequest request = new LongPairRequest(smallBufferSize, 21, (byte)1);
		// The second value is the logged-in user's id from MemberApp. Only resourceId and
		// longField come from the caller.
		request.setLongPair(resourceId, MemberApp.getInstance().getMidKey(), longField, null);
		request.prepare();

		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 0));
		this.handler.send(request.getBuffer());
	}
	/**
	 * LongPairReply의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LongPairReply parseLongPairReply(ByteBuffer buffer){
		LongPairReply command = new LongPairReply();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * AlbumListRequest의 본문을 생성하여 전송한다.
	 */
	public void sendAlbumList(ProtocolStringBuffer assetId ,
							  ProtocolStringBuffer assetFlag,
							  ProtocolStringBuffer assetMeta){
		AlbumListRequest request = new AlbumListRequest(smallBufferSize, 5, (byte)1);
		// The three buffers are handed on as given, without conversion. A caller that reuses a
		// buffer across calls passes the same object each time.
		request.setItems(assetId, assetFlag, assetMeta);
		request.prepare();

		// The send result is dropped, so a failed send is invisible to callers of this void
		// method. The same holds for every album and board sender that takes
		// ProtocolStringBuffer arguments.
		this.handler.send(request.getBuffer());
	}
	/**
	 * AlbumListAck의 본문을 읽어서 반환한다.
	 */
	public AlbumListAck parseAlbumListAck(ByteBuffer buffer){
		AlbumListAck command = new AlbumListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * AlbumDetailRequest의 본문을 생성하여 전송한다.
	 */
	public void sendAlbumDetail(ProtocolStringBuffer assetId ,
								 ProtocolStringBuffer assetFlag,
								 ProtocolStringBuffer assetMeta){
		AlbumDetailRequest request = new AlbumDetailRequest(smallBufferSize, 7, (byte)1);
		request.setItems(assetId, assetFlag, assetMeta);
		request.prepare();

		this.handler.send(request.getBuffer());
	}
	/**
	 * AlbumDetailAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public AlbumDetailAck parseAlbumDetailAck(ByteBuffer buffer){
		AlbumDetailAck command = new AlbumDetailAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * WriteAlbumRequest의 본문을 생성하여 전송한다.
	 */
	public void sendWriteAlbum(ProtocolStringBuffer assetId ,
								  ProtocolStringBuffer assetFlag,
								  ProtocolStringBuffer assetMeta){
		WriteAlbumRequest request = new WriteAlbumRequest(smallBufferSize, 1, (byte)1);
		request.setItems(assetId, assetFlag, assetMeta);
		request.prepare();

		this.handler.send(request.getBuffer());
	}
	/**
	 * WriteAlbumAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public WriteAlbumAck parseWriteAlbumAck(ByteBuffer buffer){
		WriteAlbumAck command = new WriteAlbumAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * DeleteAlbumRequest의 본문을 생성하여 전송한다.
	 */
	public void sendDeleteAlbum(ProtocolStringBuffer assetId ,
								  ProtocolStringBuffer assetFlag,
								  ProtocolStringBuffer assetMeta){
		DeleteAlbumRequest command = new DeleteAlbumRequest(smallBufferSize, 3, (byte)1);
		command.setItems(assetId, assetFlag, assetMeta);
		command.prepare();
		this.handler.send(command.getBuffer());
	}
	/**
	 * DeleteAlbumAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public DeleteAlbumAck parseDeleteAlbumAck(ByteBuffer buffer){
		DeleteAlbumAck command = new DeleteAlbumAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * AlbumReplyListRequest의 본문을 생성하여 전송한다.
	 */
	public void sendAlbumReplyList(ProtocolStringBuffer assetId ,
								 ProtocolStringBuffer assetFlag,
								 ProtocolStringBuffer assetMeta){
		AlbumReplyListRequest command = new AlbumReplyListRequest(smallBufferSize, 13, (byte)1);
		command.setItems(assetId, assetFlag, assetMeta);
		command.prepare();
		this.handler.send(command.getBuffer());
	}
	/**
	 * AlbumReplyListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public AlbumReplyListAck parseAlbumReplyListAck(ByteBuffer buffer){
		AlbumReplyListAck command = new AlbumReplyListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * WriteAlbumReplyRequest의 본문을 생성하여 전송한다.
	 */
	public void sendWriteAlbumReply(ProtocolStringBuffer assetId ,
								  ProtocolStringBuffer assetFlag,
								  ProtocolStringBuffer assetMeta){
		WriteAlbumReplyRequest command = new WriteAlbumReplyRequest(smallBufferSize, 9, (byte)1);
		command.setItems(assetId, assetFlag, assetMeta);
		command.prepare();
		this.handler.send(command.getBuffer());
	}
	/**
	 * WriteAlbumReplyAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public WriteAlbumReplyAck parseWriteAlbumReplyAck(ByteBuffer buffer){
		WriteAlbumReplyAck command = new WriteAlbumReplyAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * DeleteAlbumReplyRequest의 본문을 생성하여 전송한다.
	 */
	public void sendDeleteAlbumReply(ProtocolStringBuffer assetId ,
								ProtocolStringBuffer assetFlag,
								ProtocolStringBuffer assetMeta){
		DeleteAlbumReplyRequest command = new DeleteAlbumReplyRequest(smallBufferSize, 11, (byte)1);
		command.setItems(assetId, assetFlag, assetMeta);
		command.prepare();
		this.handler.send(command.getBuffer());
	}
	/**
	 * DeleteAlbumReplyAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public DeleteAlbumReplyAck parseDeleteAlbumReplyAck(ByteBuffer buffer){
		DeleteAlbumReplyAck command = new DeleteAlbumReplyAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}



	/**
	 * TripleRecordPushPacket을 작성하여 전송한다.
	 */
	public void sendSearchUser(ProtocolStringBuffer tripleId,
									 ProtocolStringBuffer additionalTripleId,
									 ProtocolStringBuffer payload){
		// The buffers are passed through unchanged, and the send result is discarded.
		UserPairGroup request = new UserPairGroup(smallBufferSize, 61, (byte)1);
		request.setRefs(tripleId, additionalTripleId, payload);
		request.prepare();

		this.handler.send(request.getBuffer());
	}
	/**
	 * SearchUserAck의 본문을 읽어서 반환한다.
	 */
	public SearchUserAck parseSearchUserAck(ByteBuffer buffer){
		SearchUserAck command = new SearchUserAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SearchAlumniRequest를 생성하여 전송한다.
	 */
	public void sendSearchAlumni(ProtocolStringBuffer team, ProtocolStringBuffer userLevel, ProtocolStringBuffer nationCode){
		// SearchAlumniRequest uses 61, the same number sendSearchUser uses with another class. A
		// command number alone does not identify a message within this class.
		SearchAlumniRequest request = new SearchAlumniRequest(smallBufferSize, 61, (byte)1);
		request.setValues(team, userLevel, nationCode);
		request.prepare();
		handler.send(request.getBuffer());
	}
	/**
	 * SearchAlumniAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SearchAlumniAck parseSearchAlumniAck(ByteBuffer buffer){
		SearchAlumniAck command = new SearchAlumniAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RequestOneToOneChatRequest를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendRequestOneToOneChat(String field1, String field2, String field3){

		RequestOneToOneChatRequest command = new RequestOneToOneChatRequest(smallBufferSize, 47, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * UserGroupE의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UserGroupE parseRequestOneToOneChatAck(ByteBuffer buffer){
		UserGroupE command = new kr.co.valtalia.common.protocol.friend.OneToOneChatAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SendCoolAck의 본문을 읽어서 반환한다.
	 */
	public SendCoolAck parseSendCoolAck(ByteBuffer buffer){
		SendCoolAck command = new SendCoolAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordTwo의 본문을 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendBookmarkUser(String field1, String field2, String field3){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 41, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ReadRecordTwo의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ReadRecordTwo parseBookmarkUserAck(ByteBuffer buffer){
		ReadRecordTwo command = new ReadRecordTwo();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordNine를 생성하여 전송한다. 이때, Encoding을 수행한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendFriendList(String field1, String field2, String field3){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 51, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * FriendListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public FriendListAck parseFriendListAck(ByteBuffer buffer){
		FriendListAck command = new FriendListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * RequestFriendRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendRequestFriend(String field1, String field2, String field3){

		RequestFriendRequest command = new RequestFriendRequest(smallBufferSize, 43, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * UserGroupD의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UserGroupD parseRequestFriendAck(ByteBuffer buffer){
		UserGroupD command = new kr.co.valtalia.common.protocol.packet.AddFriendAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendCheckGroupCode(String fbUserId, String fbAccessToken, String field3){
		SchoolRequest command = new SchoolRequest(smallBufferSize, 55, (byte)1);
		command.setValues(toBuffer(fbUserId), toBuffer(fbAccessToken),toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * CheckGroupCodeAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public CheckGroupCodeAck parseCheckGroupCodeAck(ByteBuffer buffer){
		CheckGroupCodeAck command = new CheckGroupCodeAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 생성하여 전송한다.
	 *
	 * @return 성공시 true 실패시 false
	 */
	public boolean sendMyNearbySchoolList(String field1, String field2, String field3){
		SchoolRequest command = new SchoolRequest(smallBufferSize, 49, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * MyNearbySchoolListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public MyNearbySchoolListAck parseMyNearbySchoolListAck(ByteBuffer buffer){
		MyNearbySchoolListAck command = new MyNearbySchoolListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RankRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSelectNearbySchool(String field1, String field2, String field3){
		SelectNearbySchoolRequest command = new SelectNearbySchoolRequest(smallBufferSize, 51, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * SelectNearbySchoolAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SelectNearbySchoolAck parseSelectNearbySchoolAck(ByteBuffer buffer){
		SelectNearbySchoolAck command = new SelectNearbySchoolAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendRecommendFriendList(String field1, String field2, String field3){
		SchoolRequest command = new SchoolRequest(smallBufferSize, 53, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RecommendFriendListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public RecommendFriendListAck parseRecommendFriendListAck(ByteBuffer buffer){
		RecommendFriendListAck command = new RecommendFriendListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * SchoolListRequest를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSchoolList(String field1, String field2, String field3){
		// Number 1 also appears with TripleDescriptorSetter, WriteAlbumRequest, WriteBoardRequest and
		// GroupListRequest. Search by class, not by number, when tracing a message.
		SchoolListRequest command = new SchoolListRequest(smallBufferSize, 1, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * SchoolListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SchoolListAck parseSchoolListAck(ByteBuffer buffer){
		SchoolListAck command = new SchoolListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * AlbumTimestampListRequest를 생성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendAlbumTimestampList(String field1, String field2, String field3){
		AlbumTimestampListRequest command = new AlbumTimestampListRequest(smallBufferSize, 15, (byte)1);
		command.setItems(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * AlbumTimestampListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public AlbumTimestampListAck parseAlbumTimestampListAck(ByteBuffer buffer){
		AlbumTimestampListAck command = new AlbumTimestampListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * ThemeRequest를 생성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSchoolTimestampList(String field1, String field2, String field3){

		SchoolTimestampListRequest command = new SchoolTimestampListRequest(smallBufferSize, 57, (byte)1);
		command.setValues(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ThemeInfo의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SchoolTimestampListAck parseSchoolTimestampListAck(ByteBuffer buffer){
		SchoolTimestampListAck command = new SchoolTimestampListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordSendPacket을 작성하여 전송한다.
	 *
	 * @return 실행 성공시 true 가 반환되며,<br>
	 * 실패시 false 를 반환한다.
	 */
	public boolean sendResponseFriend(String field1, String field2, String field3){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 45, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ResponseFriendAck의 본문을 읽어서 반환한다.
	 */
	public ResponseFriendAck parseResponseFriendAck(ByteBuffer buffer){
		ResponseFriendAck command = new ResponseFriendAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordSubmitPacket을 작성하여 전송한다.
	 *
	 * @return 실행 성공시 true 가 반환되며,<br>
	 * 실패시 false 를 반환한다.
	 */
	public boolean sendResponseOneToOneChat(String field1, String field2, String field3){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 49, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ResponseOneToOneChatAck의 본문을 읽어서 반환한다.
	 */
	public ResponseOneToOneChatAck parseResponseOneToOneChatAck(ByteBuffer buffer){
		ResponseOneToOneChatAck command = new ResponseOneToOneChatAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * BoardListRequest를 생성하여 전송한다.
	 */
	public void sendBoardList(ProtocolStringBuffer field1, ProtocolStringBuffer field2, ProtocolStringBuffer field3){
		// Board senders that take buffers pass them to setParts as given. sendLastBoardIdList is
		// the only one that takes Strings and converts them through toBuffer.
		BoardListRequest command = new BoardListRequest(smallBufferSize, 5, (byte)1);
		command.setParts(field1, field2, field3);
		command.prepare();

		// The send result is dropped, as in the other buffer-taking board senders.
		handler.send(command.getBuffer());
	}
	/**
	 * BoardListAck를 읽어서 반환한다.
	 */
	public BoardListAck parseBoardListAck(ByteBuffer buffer){
		BoardListAck command = new BoardListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * BoardDetailRequest를 생성하여 전송한다.
	 */
	public void sendBoardDetail(ProtocolStringBuffer field1, ProtocolStringBuffer field2, ProtocolStringBuffer field3){
		BoardDetailRequest command = new BoardDetailRequest(smallBufferSize, 7, (byte)1);
		command.setParts(field1, field2, field3);
		command.prepare();
		handler.send(command.getBuffer());
	}
	/**
	 * BoardDetailAck를 읽어서 반환한다.
	 */
	public BoardDetailAck parseBoardDetailAck(ByteBuffer buffer){
		BoardDetailAck command = new BoardDetailAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteBoardRequest를 생성하여 전송한다.
	 */
	public void sendWriteBoard(ProtocolStringBuffer field1, ProtocolStringBuffer field2, ProtocolStringBuffer field3){
		WriteBoardRequest command = new WriteBoardRequest(smallBufferSize, 1, (byte)1);
		command.setParts(field1, field2, field3);
		command.prepare();
		handler.send(command.getBuffer());
	}
	/**
	 * WriteBoardAck를 읽어서 반환한다.
	 */
	public WriteBoardAck parseWriteBoardAck(ByteBuffer buffer){
		WriteBoardAck command = new WriteBoardAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * DeleteBoardRequest를 생성하여 전송한다.
	 */
	public void sendDeleteBoard(ProtocolStringBuffer field1, ProtocolStringBuffer field2, ProtocolStringBuffer field3){
		DeleteBoardRequest command = new DeleteBoardRequest(smallBufferSize, 3, (byte)1);
		command.setParts(field1, field2, field3);
		command.prepare();
		handler.send(command.getBuffer());
	}
	/**
	 * DeleteBoardAck를 읽어서 반환한다.
	 */
	public DeleteBoardAck parseDeleteBoardAck(ByteBuffer buffer){
		DeleteBoardAck command = new DeleteBoardAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * BoardReplyListRequest를 생성하여 전송한다.
	 */
	public void sendBoardReplyList(ProtocolStringBuffer field1, ProtocolStringBuffer field2, ProtocolStringBuffer field3){
		BoardReplyListRequest command = new BoardReplyListRequest(smallBufferSize, 13, (byte)1);
		command.setParts(field1, field2, field3);
		command.prepare();
		handler.send(command.getBuffer());
	}
	/**
	 * BoardReplyListAck를 읽어서 반환한다.
	 */
	public BoardReplyListAck parseBoardReplyListAck(ByteBuffer buffer){
		BoardReplyListAck command = new BoardReplyListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteBoardReplyRequest를 생성하여 전송한다.
	 */
	public void sendWriteBoardReply(ProtocolStringBuffer field1, ProtocolStringBuffer field2, ProtocolStringBuffer field3){
		WriteBoardReplyRequest command = new WriteBoardReplyRequest(smallBufferSize, 9, (byte)1);
		command.setParts(field1, field2, field3);
		command.prepare();
		handler.send(command.getBuffer());
	}
	/**
	 * WriteBoardReplyAck를 읽어서 반환한다.
	 */
	public WriteBoardReplyAck parseWriteBoardReplyAck(ByteBuffer buffer){
		WriteBoardReplyAck command = new WriteBoardReplyAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * DeleteBoardReplyRequest를 생성하여 전송한다.
	 */
	public void sendDeleteBoardReply(ProtocolStringBuffer field1, ProtocolStringBuffer field2, ProtocolStringBuffer field3){
		DeleteBoardReplyRequest command = new DeleteBoardReplyRequest(smallBufferSize, 11, (byte)1);
		command.setParts(field1, field2, field3);
		command.prepare();
		handler.send(command.getBuffer());
	}
	/**
	 * DeleteBoardReplyAck를 읽어서 반환한다.
	 */
	public DeleteBoardReplyAck parseDeleteBoardReplyAck(ByteBuffer buffer){
		DeleteBoardReplyAck command = new DeleteBoardReplyAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordRequestPacket를 생성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendRequestPhoneNumber(String field1, String field2, String field3){
		UserPairGroup request = new UserPairGroup(smallBufferSize, 63, (byte)1);
		request.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		request.prepare();

		return handler.send(request.getBuffer());
	}
	/**
	 * RequestPhoneNumberAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public RequestPhoneNumberAck parseRequestPhoneNumberAck(ByteBuffer buffer){
		RequestPhoneNumberAck command = new RequestPhoneNumberAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * RefBatchWriterA를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendGroupList(String clientVersion, String field2, String field3){
		// GroupListRequest has no import above and is named in full. It is built with command
		// number 1.
		kr.co.valtalia.common.protocol.message.GroupListRequest command = new kr.co.valtalia.common.protocol.message.GroupListRequest(smallBufferSize, 1, (byte)1);
		command.setRefs(toBuffer(clientVersion), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketI의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public GroupListAck parseGroupListAck(ByteBuffer buffer){
		GroupListAck command = new GroupListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RefBatchWriterB를 작성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendGroupUserList(String clientVersion, String field2, String protocolType){
		GroupUserListRequest command = new GroupUserListRequest(smallBufferSize, 19, (byte)1);
		command.setRefs(toBuffer(clientVersion), toBuffer(field2), toBuffer(protocolType));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderA의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public GroupUserListAck parseGroupUserListAck(ByteBuffer buffer){
		GroupUserListAck command = new GroupUserListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TriRefPacketH를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendGroupInfo(String field1, String protocolType, String field3){

		GroupInfoRequest command = new GroupInfoRequest(smallBufferSize, 3, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(protocolType), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketG의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public GroupInfoAck parseGroupInfoAck(ByteBuffer buffer){
		GroupInfoAck command = new GroupInfoAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RefBatchWriterC를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendInsertGroup(String protocolType, String field2, String field3){
		// InsertGroupRequest has no import above and is named in full.
		kr.co.valtalia.common.protocol.message.InsertGroupRequest command = new kr.co.valtalia.common.protocol.message.InsertGroupRequest(smallBufferSize, 5, (byte)1);
		command.setRefs(toBuffer(protocolType), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderB의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public InsertGroupAck parseInsertGroupAck(ByteBuffer buffer){
		kr.co.valtalia.common.protocol.message.InsertGroupAck command = new kr.co.valtalia.common.protocol.message.InsertGroupAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RefBatchWriterF를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendJoinGroup(String protocolType, String field2, String field3){
		JoinGroupRequest command = new JoinGroupRequest(smallBufferSize, 9, (byte)1);
		command.setRefs(toBuffer(protocolType), toBuffer(field2), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderE의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public JoinGroupAck parseJoinGroupAck(ByteBuffer buffer){
		JoinGroupAck command = new JoinGroupAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RefBatchWriterH를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendLeaveGroup(String apnsKey, String tripleId, String field3){
		LeaveGroupRequest command = new LeaveGroupRequest(smallBufferSize, 11, (byte)1);
		command.setRefs(toBuffer(apnsKey), toBuffer(tripleId), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderG의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public LeaveGroupAck parseLeaveGroupAck(ByteBuffer buffer){
		LeaveGroupAck command = new LeaveGroupAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TriRefPacketAd를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSearchGroup(String receiverTripleId, String msgType, String partnerUserId){

		SearchGroupRequest command = new SearchGroupRequest(smallBufferSize, 13, (byte)1);
		command.setRefs(toBuffer(receiverTripleId), toBuffer(msgType), toBuffer(partnerUserId));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketAc의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SearchGroupAck parseSearchGroupAck(ByteBuffer buffer){
		SearchGroupAck command = new SearchGroupAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TriRefPacketAf를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendSubGroupList(String field1, String field2, String field3){

		SubGroupListRequest command = new SubGroupListRequest(smallBufferSize, 21, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketAe의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SubGroupListAck parseSubGroupListAck(ByteBuffer buffer){
		SubGroupListAck command = new SubGroupListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * RefBatchWriterG를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendJoinSubGroup(String protocolType, String field2, String field3){
		JoinSubGroupRequest command = new JoinSubGroupRequest(smallBufferSize, 27, (byte)1);
		command.setRefs(toBuffer(protocolType), toBuffer(field2), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderF의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public JoinSubGroupAck parseJoinSubGroupAck(ByteBuffer buffer){
		JoinSubGroupAck command = new JoinSubGroupAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TriRefPacketAh를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendUpdateGroupInfo(String field1, String protocolType, String field3){

		UpdateGroupInfoRequest command = new UpdateGroupInfoRequest(smallBufferSize, 15, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(protocolType), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketAg의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public UpdateGroupInfoAck parseUpdateGroupInfoAck(ByteBuffer buffer){
		UpdateGroupInfoAck command = new UpdateGroupInfoAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RefBatchWriterD를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendInviteGroupList(String clientVersion, String protocolType, String field3){
		InviteGroupListRequest command = new InviteGroupListRequest(smallBufferSize, 37, (byte)1);
		command.setRefs(toBuffer(clientVersion), toBuffer(protocolType), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderC의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public InviteGroupListAck parseInviteGroupListAck(ByteBuffer buffer){
		InviteGroupListAck command = new InviteGroupListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RefBatchWriterE를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendInviteGroupUser(String first, String second, String third){

		InviteGroupUserRequest command = new InviteGroupUserRequest(smallBufferSize, 31, (byte)1);
		command.setRefs(toBuffer(first), toBuffer(second), toBuffer(third));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderD의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public InviteGroupUserAck parseInviteGroupUserAck(ByteBuffer buffer){
		InviteGroupUserAck command = new InviteGroupUserAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * RefBatchWriterI를 작성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendRecommendGroupList(String clientVersion, String protocolType, String doUsePip){
		RecommendGroupListRequest command = new RecommendGroupListRequest(smallBufferSize, 39, (byte)1);
		command.setRefs(toBuffer(clientVersion), toBuffer(protocolType), toBuffer(doUsePip));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefBatchReaderH의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public RecommendGroupListAck parseRecommendGroupListAck(ByteBuffer buffer){
		RecommendGroupListAck command = new RecommendGroupListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TriRefPacketD를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendCheckGroupAndUserEmail(String apnsKey, String tripleId, String field3){
		CheckGroupAndUserEmailRequest command = new CheckGroupAndUserEmailRequest(smallBufferSize, 41, (byte)1);
		command.setRefs(toBuffer(apnsKey), toBuffer(tripleId), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketC의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public CheckGroupAndUserEmailAck parseCheckGroupAndUserEmailAck(ByteBuffer buffer){
		kr.co.valtalia.common.protocol.message.CheckGroupAndUserEmailAck command = new kr.co.valtalia.common.protocol.message.CheckGroupAndUserEmailAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TriRefPacketAb를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendResendGroupAuthEmail(String senderTripleId, String proofUrl, String userId){

		ResendGroupAuthEmailRequest command = new ResendGroupAuthEmailRequest(smallBufferSize, 45, (byte)1);
		command.setRefs(toBuffer(senderTripleId), toBuffer(proofUrl), toBuffer(userId));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketAa의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ResendGroupAuthEmailAck parseResendGroupAuthEmailAck(ByteBuffer buffer){
		ResendGroupAuthEmailAck command = new ResendGroupAuthEmailAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}

	/**
	 * TriRefPacketF를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendCheckGroupAuth(String clientVersion, String protocolType, String field3){

		CheckGroupAuthRequest command = new CheckGroupAuthRequest(smallBufferSize, 17, (byte)1);
		command.setRefs(toBuffer(clientVersion), toBuffer(protocolType), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketE의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public CheckGroupAuthAck parseCheckGroupAuthAck(ByteBuffer buffer){
		CheckGroupAuthAck command = new CheckGroupAuthAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TriRefPacketB를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendAuthGroupUser(String senderMemberId, String receiverMemberId, String field3){

		AuthGroupUserRequest command = new AuthGroupUserRequest(smallBufferSize, 33, (byte)1);
		command.setRefs(toBuffer(senderMemberId), toBuffer(receiverMemberId), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * RefPacketA의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public AuthGroupUserAck parseAuthGroupUserAck(ByteBuffer buffer){
		AuthGroupUserAck command = new AuthGroupUserAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * LastBoardIdListRequest를 작성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendLastBoardIdList(String field1, String field2, String field3){
		LastBoardIdListRequest command = new LastBoardIdListRequest(smallBufferSize, 21, (byte)1);
		// Unlike the other board senders, this one converts Strings through toBuffer and
		// returns the send result. A null argument throws here.
		command.setParts(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();

		return handler.send(command.getBuffer());
	}
	/**
	 * LastBoardIdListAck를 읽어서 반환한다.
	 */
	public LastBoardIdListAck parseLastBoardIdListAck(ByteBuffer buffer){
		LastBoardIdListAck command = new LastBoardIdListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordSeven를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendCheckPropose(String field1, String field2, String field3){
		// ReadRecordSeven is named in full.
		UserPairGroup command = new UserPairGroup(smallBufferSize, 69, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ReadRecordSeven의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public kr.co.valtalia.common.protocol.packet.ReadRecordSeven parseReadRecordSeven(ByteBuffer buffer){
		kr.co.valtalia.common.protocol.packet.ReadRecordSeven command = new kr.co.valtalia.common.protocol.packet.ReadRecordSeven();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordNotifyPacket을 작성하여 전송한다.
	 *
	 * @return 실행 성공시 true 가 반환되며,<br>
	 * 실패시 false 를 반환한다.
	 */
	public boolean sendSendPropose(String field1, String field2, String field3){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 71, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * SendProposeAck의 본문을 읽어서 반환한다.
	 */
	public SendProposeAck parseSendProposeAck(ByteBuffer buffer){
		kr.co.valtalia.common.protocol.packet.SendProposeAck command = new kr.co.valtalia.common.protocol.packet.SendProposeAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordThree를 생성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendCancelPropose(String field1, String field2, String field3){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 73, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * CancelProposeAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public CancelProposeAck parseCancelProposeAck(ByteBuffer buffer){
		CancelProposeAck command = new CancelProposeAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * ReceivedProposeListRequest 를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendReceivedProposeList(String field1, String field2, String field3){
		ReceivedProposeListRequest command = new ReceivedProposeListRequest(smallBufferSize, 77, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ReceivedProposeListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ReceivedProposeListAck parseReceivedProposeListAck(ByteBuffer buffer){
		ReceivedProposeListAck command = new ReceivedProposeListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * TripleRecordPostPacket을 작성하여 전송한다.
	 *
	 * @return 실행 성공시 true 가 반환되며,<br>
	 * 실패시 false 를 반환한다.
	 */
	public boolean sendSentProposeList(String field1, String field2, String field3){

		UserPairGroup command = new UserPairGroup(smallBufferSize, 79, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * SentProposeListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public SentProposeListAck parseSentProposeListAck(ByteBuffer buffer){
		SentProposeListAck command = new SentProposeListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * MatchedProposeListRequest 를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendMatchedProposeList(String field1, String field2, String field3){
		MatchedProposeListRequest command = new MatchedProposeListRequest(smallBufferSize, 81, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * MatchedProposeListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public MatchedProposeListAck parseMatchedProposeListAck(ByteBuffer buffer){
		MatchedProposeListAck command = new MatchedProposeListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordSix를 생성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendChargeCandy(String field1, String field2, String field3){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 83, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ChargeCandyAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ChargeCandyAck parseChargeCandyAck(ByteBuffer buffer){
		ChargeCandyAck command = new ChargeCandyAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordFive를 생성하여 전송한다.
	 *
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendChargeCandyList(String field1, String field2, String field3){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 85, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * ChargeCandyListAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public ChargeCandyListAck parseChargeCandyListAck(ByteBuffer buffer){
		ChargeCandyListAck command = new ChargeCandyListAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
	/**
	 * WriteRecordFour를 생성하여 전송한다.
	 * @return 성공하면 true, 실패하면 false가 반환된다.
	 */
	public boolean sendCandyCount(String field1, String field2, String field3){
		UserPairGroup command = new UserPairGroup(smallBufferSize, 87, (byte)1);
		command.setRefs(toBuffer(field1), toBuffer(field2), toBuffer(field3));
		command.prepare();
		return handler.send(command.getBuffer());
	}
	/**
	 * CandyCountAck의 본문을 읽어서 반환한다. 이때, Decoding을 수행한다.
	 */
	public CandyCountAck parseCandyCountAck(ByteBuffer buffer){
		CandyCountAck command = new CandyCountAck();
		command.parseBody(buffer, buffer.limit());
		return command;
	}
}
