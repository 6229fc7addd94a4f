/*
 * Singleton ProtocolListener that receives protocol replies, classifies them by header category
 * and type, and applies many of them to local room, message, request and user state before
 * forwarding the header and packet to up to three ResponseListener slots. getStatus maps a
 * category/type pair to 0, 1 or 2. request looks the packet up in PacketHistory, casts it to the
 * class for its type, and for several types passes a JSON string or the packet to a Runnable. It
 * calls that Runnable's run directly, so the work finishes on the calling thread before any
 * listener is notified. The three listener slots are plain fields that callers set and clear.
 * registerListener must be called before the app's listener registry delivers anything here.
 */
package kr.co.sylatra.member.talk.agent;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.ByteRecord;
import kr.co.valtalia.common.protocol.message2.ExtendedItemPacket;
import kr.co.valtalia.common.protocol.message2.HeaderPacket;
import kr.co.valtalia.common.protocol.message2.IndexedDescriptorReply;
import kr.co.valtalia.common.protocol.message2.IndexedRecord;
import kr.co.valtalia.common.protocol.message2.IndexedRecordB;
import kr.co.valtalia.common.protocol.message2.IndexedReply;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.valtalia.common.protocol.message2.ItemPacket;
import kr.co.valtalia.common.protocol.message2.LongIndexedReply;
import kr.co.valtalia.common.protocol.message2.LongPairReply;
import kr.co.valtalia.common.protocol.message2.LongRecordReply;
import kr.co.valtalia.common.protocol.message2.RecordDetailPacket;
import kr.co.valtalia.common.protocol.message2.RecordWithStatus;
import kr.co.valtalia.common.protocol.message2.TimestampedReply;
import kr.co.valtalia.common.protocol.messages2.WriteBoardAck;
import kr.co.valtalia.common.protocol.packet.SearchUserAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.valtalia.common.protocol.packet2.SearchAlumniAck;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.valtalia.common.protocol.packet3.RefPair;
import kr.co.valtalia.common.protocol.packet3.RefTriple;
import kr.co.valtalia.common.protocol.post.RequestListReply;
import kr.co.valtalia.common.protocol.packet3.TimedStatus;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.RoomLeaveDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.MessageRecord;
import kr.co.sylatra.member.talk.runnable.TalkMessageRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImPacketDispatcher implements ProtocolListener {

	/**
	 * Shared dispatcher, created by the first getInstance call and returned on every later call.
	 */
	private static ImPacketDispatcher instance = null;
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private ImPacketDispatcher() {
		
	}
	
	public static ImPacketDispatcher getInstance() {
		
		if(instance==null) {
			instance = new ImPacketDispatcher();
		}
		
		return instance;
	}
	
	/**
	 * Any exception from the registry is logged and swallowed, so a failed registration does not
	 * reach the caller.
	 */
	public void registerListener() {
		try {
			MemberApp.getInstance().listenerRegistry.addListener(this);
		} catch (Exception e) { 
			Log.e("ImPacketDispatcher", "registerListener()");
		}
	}
	
	/**
	 * Unlike registerListener there is no try/catch here, so an exception from the registry
	 * propagates to the caller.
	 */
	public void unregisterListener() {
		MemberApp.getInstance().listenerRegistry.removeListener(this);
	}
	
	/** Takes listener out of whichever of the three slots holds it. */
	public void unregisterListener(ResponseListener listener) {
		if (firstListener == listener) firstListener = null;
		if (secondListener == listener) secondListener = null;
		if (thirdListener == listener) thirdListener = null;
	}

	/**
	 * Notified second by request, after thirdListener and before secondListener.
	 */
	private ResponseListener firstListener = null;

	public ResponseListener getFirstListener() {
		return firstListener;
	}

	public void setFirstListener(ResponseListener firstListener) {
		this.firstListener = firstListener;
	}
	
	/**
	 * Notified last by request.
	 */
	private ResponseListener secondListener = null;
	
	public ResponseListener getSecondListener() {
		return secondListener;
	}

	public void setSecondListener(ResponseListener secondListener) {
		this.secondListener = secondListener;
	}

	/**
	 * Notified first by request, ahead of the other two slots.
	 */
	private ResponseListener thirdListener = null;
	
	public ResponseListener getThirdListener() {
		return thirdListener;
	}

	public void setThirdListener(ResponseListener thirdListener) {
		this.thirdListener = thirdListener;
	}

	@Override
	public int getStatus(Header2 header, int userData) {
		short h = header.category;
		short i = header.type;
		int j;

		// Every pair that yields 1 or 2 in categories 4, 129, 1, 130 and 132 is a pair that
		// request has a branch for. Category 5 also yields 1 for its listed types, but request has
		// no category 5 branch and only logs it.
		switch(h) {
			case 4: 
				switch(i) {
				case 2:
				case 6:
				case 10:
				case 12:
				case 16:
				case 18:
				case 20:
				case 22:
				case 24:
				case 36:
				case 44:
					j = 1;
					break;
				case 4:
				case 28:
				case 30:
				case 34:
					j = 2;
					break;
				default:
					j = 0;
					break;
				}
				
			break;    
			case 129: 
				switch(i) {
				case 8:
				case 44:
				case 48:
				case 62: 
					j = 2;
					break;
				default:
					j = 0;
					break;
				}
			break;
			case 1: 
				switch(i) {
				case 8:
				case 10:
				case 12:
				case 14:
				case 15:
				case 46:
					j = 2;
					break;
				default:
					j = 0;
				break;    
			}
			break;
			case 5: 
				switch(i) {
				case 2:
				case 4:
				case 6:
				case 8:
				case 10:
				case 12:
				case 16: 
					j = 1;
					break;
				default:
					j = 0;
				break;    
			}
			break;
			case 130: 
				switch(i) {
				case 2:
				case 62: 
					j = 2;
					break;
				default:
					j = 0;
				break;    
			}
			break;
			case 132: 
				switch(i) {
				case 2:
					j = 2;
					break;
				default:
					j = 0;
				break;    
			}
			break;
			// Categories 3 and 2 give the same 0 as the default; they are listed separately only
			// to mirror request.
			case 3:
				j = 0;
			break;
			case 2:
				j = 0;
			break;
			default: 
				j = 0;
		}
		
		return j; 
	}
	
	@Override
	public void request(Header2 header, int userData, PacketHistory packHist) {
		short h = header.category;
		short i = header.type;
		ProtocolMessage packet = packHist.findPacket(header);
		
		// a missing packet ends the dispatch without notifying the listeners
		switch(h) {
			case 4: 
				switch(i) {
					case 2:
						// Each cast assumes the packet class that matches the type. A non-null
						// packet of another class throws ClassCastException out of request, and no
						// listener is notified.
						final IndexedRecordB roomListAck = (IndexedRecordB) packet;
						
						if (roomListAck != null) {
							
							// Only code 1 triggers a room list save; for any other code the
							// listeners are still notified.
							if (roomListAck.code == 1) {
								String room_json = roomListAck.firstDescriptor.readString();
								final RoomListRunnable p = new RoomListRunnable(this, room_json); 
								// run is called directly rather than posted to another thread, so
								// the rooms are saved and the UI is refreshed before the listeners
								// see the packet.
								p.run();
							}
						} else {
							return;
						}
					break;
					case 4:
						// The second descriptor holds a JSON context whose json_call_by_tag
						// decides what happens. Only "ImRoomRequest" and "no_save_room" go on; any
						// other tag returns without notifying listeners.
						final IndexedTripleReply roomInfoAck = (IndexedTripleReply) packet;
						
						if (roomInfoAck != null) {
							
							String json_call_by_tag = "";
							long item_room_id = 0;
							
							try {
								String room_json = roomInfoAck.secondDescriptor.readString();
								JSONObject jsonObj = new JSONObject(room_json);
								
								if (jsonObj.has("json_call_by_tag")) {
									json_call_by_tag = jsonObj.getString("json_call_by_tag");
								}
								
								if (json_call_by_tag.equals("ImRoomRequest") || json_call_by_tag.equals("no_save_room")) {
									if (jsonObj.has("json_room_id")) {
										item_room_id = jsonObj.getLong("json_room_id");
									}
								} else {
									return;
								}
							} catch (JSONException e) {
								Log.e("ImPacketDispatcher", "TalkProtocolType.TALK_ROOM_INFO_ACK");
							}
							
							// Status 1 saves the room from the first descriptor unless the tag is
							// "no_save_room". Statuses 0 and 26 both delete the room. Any other
							// status changes nothing locally.
							if (roomInfoAck.status == 1) {
								
								if (!json_call_by_tag.equals("no_save_room")) {
									
									String room_json = roomInfoAck.firstDescriptor.readString(); 
									final RoomEntryRunnable p = new RoomEntryRunnable(this, room_json); 
									p.run();
								} 
								 
							} else if (roomInfoAck.status == 0) {
								
								// The room is removed from the database and then from RoomAgent's
								// in-memory entries, and refreshActivity runs last so the redraw
								// no longer shows it.
								TalkDbAgent.deleteRoomTogether(item_room_id);
								RoomAgent.getInstance().removeRoomEntry(item_room_id);

								RoomAgent.getInstance().refreshActivity();
								
							} else if (roomInfoAck.status == 26) {
								
								TalkDbAgent.deleteRoomTogether(item_room_id);
								RoomAgent.getInstance().removeRoomEntry(item_room_id);

								RoomAgent.getInstance().refreshActivity();
							}
						} else {
							return;
						}
					break;
					case 6:
						final IndexedDescriptorReply roomMemberAck = (IndexedDescriptorReply) packet;
						
						if (roomMemberAck != null) {
							
							// The user list JSON and the room JSON come from two separate
							// descriptors; the room JSON is only used to read roomId.
							if (roomMemberAck.status == 1) {
								String userlist_json = roomMemberAck.firstDescriptor.readString();
								String room_json = roomMemberAck.secondDescriptor.readString();
								final MemberListRunnable p = new MemberListRunnable(this, userlist_json, room_json); //첫번째 인수는 사용자리스트가 포함된 제이슨데이터이다.
								p.run();
							}
						} else {
							return;
						}
					break;
					case 10:
						final RecordWithStatus inviteRoomAck = (RecordWithStatus) packet;
						
						if (inviteRoomAck != null) {
							
							int type = inviteRoomAck.status;
						} else {
							return;
						}
					break;
					case 12:
						final ByteRecord leaveRoomAck = (ByteRecord) packet;
						
						if (leaveRoomAck != null) {
							
							// Runs whatever the reply code is. It sends message 4 to the waiting
							// dialog handler and then clears the static handler, so a later reply
							// cannot message it again.
							if (RoomLeaveDialog.progressHandler != null) {
								Message msg4 = Message.obtain(RoomLeaveDialog.progressHandler, 4);
								RoomLeaveDialog.progressHandler.sendMessage(msg4);
								RoomLeaveDialog.progressHandler = null;
							}
							 
							if (leaveRoomAck.code == 1) {
								
								// firstLong of the reply is treated as the room that was left, and
								// the notification with id 1 is cancelled only when it matches the
								// last notified room.
								long notiRoomid = MemberNotificationManager.getLastRoomId();
								long leftRoomId = leaveRoomAck.firstLong;
								
								if (notiRoomid == leftRoomId) { // 알림을 받은 방과 같은 방이면 알림 삭제
									MemberNotificationManager.cancelNotification(1);
								}
							}
						} else {
							return;
						}
					break;
					case 16:
						final RecordDetailPacket sendRoomMessageAck = (RecordDetailPacket) packet;
						
						if (sendRoomMessageAck != null) {
							// This runnable takes the whole packet and no dispatcher reference; it
							// runs synchronously, like the others.
							final TalkMessageRunnable p = new TalkMessageRunnable(sendRoomMessageAck);
							p.run();
						} else {
							return;
						}
					break;
					case 18:
						final LongRecordReply roomMessageListAck = (LongRecordReply) packet;
						
						if (roomMessageListAck != null) {
							
							// Room id and message buffer are read from the packet inside
							// MessageListRunnable.
							final MessageListRunnable p = new MessageListRunnable(this, roomMessageListAck);
							p.run();
						} else {
							return;
						}
					break;
					case 20:
						final LongIndexedReply roomChangeStatusAck = (LongIndexedReply) packet;
						
						if (roomChangeStatusAck != null) {
							int code = roomChangeStatusAck.code;
						} else {
							return;
						}
					break;
					case 22:
						final LongPairReply roomEchoMessageAck = (LongPairReply) packet;
						
						if (roomEchoMessageAck == null) {
							return;
						}
					break;
					case 24:
						final TimestampedReply updateViewingMessageIdAck = (TimestampedReply) packet;
						
						if (updateViewingMessageIdAck != null) {
							
							// firstLong is passed as the room id and the descriptor as the JSON
							// that carries the "reading" entries.
							String room_json = updateViewingMessageIdAck.firstDescriptor.readString(); 
							final MessageReadRunnable p = new MessageReadRunnable(this, updateViewingMessageIdAck.firstLong, room_json); 
							p.run();
						} else {
							return;
						}
					break;
					case 28:
						final IndexedRecord roomsInChannelAck = (IndexedRecord) packet;
						
						if (roomsInChannelAck != null) {
							int code = roomsInChannelAck.code;
						} else {
							return;
						}
					break;
					case 30:
						final ItemPacket channelMemberAck = (ItemPacket) packet;
						
						if (channelMemberAck != null) {
							int code = channelMemberAck.count;
						} else {
							return;
						}
					break;
					case 34:
						final ExtendedItemPacket createOpenRoomAck = (ExtendedItemPacket) packet;
						
						if (createOpenRoomAck != null) {
							
							// Only count 1 reads the JSON. EmptyRunnable.run has an empty body, so
							// apart from reading the descriptor nothing changes locally.
							if (createOpenRoomAck.count == 1) {
								String room_json = createOpenRoomAck.sender.readString(); 
								final EmptyRunnable p = new EmptyRunnable(this, room_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 36:
						final IndexedReply enterOpenRoomAck = (IndexedReply) packet;
						
						if (enterOpenRoomAck != null) {
							
							// Statuses 19 to 22 each show a toast and enter nothing; status 1 is
							// handled below; any other status is silent.
							switch (enterOpenRoomAck.status) {

								case 20: //사용자의 비밀번호 인증이 틀린경우
									TalkUtils.showLongToast("비밀번호가 잘못되어 입장할 수 없습니다.");
								break;
								case 22: //강퇴된 사용자인 경우
									TalkUtils.showLongToast("강퇴 사용자는 입장할 수 없습니다.");
								break;
								case 21: //입력한 방이 존재하지 않는 경우
									TalkUtils.showLongToast("방이 존재하지 않습니다.");
								break;
								case 19: //사용자수가 넘은경우
									TalkUtils.showLongToast("인원이 초과되어 입장할 수 없습니다.");
								break;
							}
							
							if (enterOpenRoomAck.status == 1) {
								String room_json = enterOpenRoomAck.firstDescriptor.readString(); 
								// Every room parsed from the JSON is saved and put into RoomAgent,
								// not only the first.
								final RoomEntranceRunnable p = new RoomEntranceRunnable(this, room_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 44:
						final HeaderPacket banAck = (HeaderPacket) packet;
						
						if (banAck != null) {
							
							// For count 1 the timestamp field is used as the room id, and the room
							// is removed the same way as for a room-info status of 0 or 26.
							if (banAck.count == 1) {
								
								long item_room_id = banAck.timestamp;
								
								TalkDbAgent.deleteRoomTogether(item_room_id);
								RoomAgent.getInstance().removeRoomEntry(item_room_id);
								
								RoomAgent.getInstance().refreshActivity();
							}
						} else {
							return;
						}
					break; 
				}
		
			break;
			case 129: 
				switch(i) {
					case 8:
						final IntTripleRecordResultPacket userProfileAck = (IntTripleRecordResultPacket) packet;
						
						if (userProfileAck != null) {
							
							String user_json;
							String app_json = "";
							// Count 1 carries user JSON in first and optional app JSON in second,
							// with app JSON defaulting to "". Count 4 carries only app JSON and
							// passes an empty user JSON. Other counts change nothing locally.
							if (userProfileAck.count == 1) {
								
								user_json = userProfileAck.first.readString();
								if (userProfileAck.second != null) {
									app_json = userProfileAck.second.readString();
								}
								final UserProfileRunnable p = new UserProfileRunnable(this, user_json, app_json);
								p.run();
								
							} else if (userProfileAck.count == 4) {
								
								if (userProfileAck.second != null) {
									app_json = userProfileAck.second.readString();
					            }
								final UserProfileRunnable p = new UserProfileRunnable(this, "", app_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 44:
						final UserGroupD requestFriendAck = (UserGroupD) packet;
						
						if (requestFriendAck != null) {
							int code = requestFriendAck.count;
						} else {
							return;
						}
					break;
					case 48:
						final UserGroupE requestOneToOneChatAck = (UserGroupE) packet;
						
						if (requestOneToOneChatAck != null) {
							int code = requestOneToOneChatAck.count;
						} else {
							return;
						}
					break;
					case 62:
						final SearchUserAck searchUserAck = (SearchUserAck) packet;
						
						if (searchUserAck != null) {
							int code = searchUserAck.count;
						} else {
							return;
						}
					break;
				}
			break;
			case 1: 
				switch(i) {
					case 8:
						final IntTripleRecordResultPacket userProfileReply = (IntTripleRecordResultPacket) packet;
						
						if (userProfileReply != null) {
							
							// Same as the category 129 profile reply, but only count 1 is handled
							// here; there is no count 4 branch.
							if (userProfileReply.count == 1) {
								String user_json = userProfileReply.first.readString();
								String app_json = userProfileReply.second != null ? userProfileReply.second.readString() : "";
								final UserProfileRunnable p = new UserProfileRunnable(this, user_json, app_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 10:
						// The packet is not read or null-checked, so the count refresh runs and
						// listeners are notified even when no packet was found.
						TalkHelper.refreshNewCount();
					break;
					case 12:
						final RequestListReply requestListReply = (RequestListReply) packet;
						
						if (requestListReply != null) {
							
							// The request list is cleared before the type check, so a "friend"
							// list leaves RequestAgent empty and returns without refilling it or
							// notifying the listeners.
							if (requestListReply.code == 1) {
								
								RequestAgent.getInstance().clear();
								String request_json = requestListReply.firstDescriptor.readString();
								
								try {
									JSONObject jsonObj = new JSONObject(request_json);
									
									// 친구 목록은 여기서 처리하지 않는다
									if (jsonObj.has("type") && "friend".equals(jsonObj.getString("type"))) {
										return;
									}
								} catch (JSONException e) {
									// A parse failure is only logged; the same JSON is still
									// passed to parseRequestList.
									Log.e("ImPacketDispatcher", "(SaytalkProtocolConst.JSON_STR_FRIEND");
								}
								
								ArrayList<MessageRecord> requestList = RequestAgent.getInstance().parseRequestList(request_json);
								
								if (requestList != null) {
									// Requests with status 20 are dropped; for example, parsed
									// statuses 1, 20 and 3 add two entries.
									for (MessageRecord eachRequest : requestList) {
										if (eachRequest.getStatus() != 20) {
											RequestAgent.getInstance().add(eachRequest);
										}
									}
								}
								
								TalkHelper.refreshNewCount();
							}
						} else {
							return;
						}
					break;
					case 14:
						final RefTriple requestConfirmAck = (RefTriple) packet;
						
						if (requestConfirmAck != null) {
							
							if (requestConfirmAck.count == 1) {
								
								String request_json;
								String request_data;
								int data = 0;
								long item_target_user_id = 0;
								String item_nickname = "";

								// Reading the descriptor is also inside the try, so any failure
								// there or in the nested requestData JSON is logged and no toast
								// is shown.
								try {
									
									request_json = requestConfirmAck.first.readString();
                            		JSONObject jsonObj = new JSONObject(request_json);
                            		
                            		if (jsonObj.has("requestConfirm")) {
                            			data = jsonObj.getInt("requestConfirm");
                            		}
                            		
                            		if (jsonObj.has("nickname")) {
                            			item_nickname = jsonObj.getString("nickname");
                            		}

                            		if (jsonObj.has("requestData")) {
                            			request_data = jsonObj.getString("requestData");
                            			JSONObject jsonObj2 = new JSONObject(request_data);
                            			
                            			if (jsonObj2.has("targetUserMidKey")) {
                            				item_target_user_id = jsonObj2.getLong("targetUserMidKey");
                            			}
                            		}
                            		
                            		// 상대방이 요청을 거절한 경우
                            		if (data == 2 && item_target_user_id != MemberApp.getInstance().getMidKey()) {
                            			TalkUtils.showLongToast(item_nickname+"님이 요청을 거절 하였습니다.");
                            		}
                            		
                            	} catch (Exception e) {
                            		Log.e("ImPacketDispatcher", "PROTOCOL_TYPE_POST_REQUEST_CONFIRM_ACK");
                            	}
							}
						} else {
							return;
						}
					break;
					case 15:
						final RefPair refPair = (RefPair) packet;
						
						if (refPair != null) { 
							
							// The packet content is not read; it only gates the count refresh.
							TalkHelper.refreshNewCount();
						} else {
							return;
						}
					break;
					case 46:
						final TimedStatus timedStatus = (TimedStatus) packet;
						
						if (timedStatus != null) {
							int code = timedStatus.code;
						} else {
							return;
						}
					break;
				}
			break;
			case 130:
				switch(i) {
					case 2:
						final SchoolListAck schoolListAck = (SchoolListAck) packet;
						
						if (schoolListAck != null) {
							int code = schoolListAck.count;
						} else {
							return;
						}
					break;
					case 62:
						final SearchAlumniAck searchAlumniAck = (SearchAlumniAck) packet;
						
						if (searchAlumniAck != null) {
							int code = searchAlumniAck.count;
						} else {
							return;
						}
					break; 
				}
			break;
			case 132: 
				switch(i) {
					case 2:
						final WriteBoardAck writeBoardAck = (WriteBoardAck) packet;
						
						if (writeBoardAck != null) {
							int code = writeBoardAck.count;
						} else {
							return;
						}
					break;
				}
			break;
			// Categories 3 and 2, and any unknown category, are only logged. The listeners still
			// receive the packet, which may be null.
			case 3:
				Log.d("ImPacketDispatcher", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
			break;
			case 2:
				Log.d("ImPacketDispatcher", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
			break;
			default: 
				Log.d("ImPacketDispatcher", "no protocol type");
		}
		
		// Listeners are notified after all local handling, so they see the database and RoomAgent
		// state already updated for this reply.
		if (getThirdListener() != null) {
			getThirdListener().onResponse(header, packet);
		}
		
		if (getFirstListener() != null) {
			getFirstListener().onResponse(header, packet);
		}
		
		if (getSecondListener() != null) {
			getSecondListener().onResponse(header, packet);
		}
	}

	
}
