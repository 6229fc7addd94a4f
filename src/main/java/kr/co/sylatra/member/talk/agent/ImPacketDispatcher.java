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
import kr.co.valtalia.common.protocol.messages2.DataSyncResult;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordQueryPacket;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.valtalia.common.protocol.packet2.LevelInfo;
import kr.co.valtalia.common.protocol.packet2.ProfileInfo;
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

/**
 * Singleton listener for incoming protocol packets. Routes each reply by protocolId and type,
 * updates the DB and in-memory room state, then forwards the header and packet to up to three
 * listeners.
 */
public class ImPacketDispatcher implements ProtocolListener {

	private static ImPacketDispatcher instance = null;
	
	private ImPacketDispatcher() {
		
	}
	
	/**
	 * Created lazily on the first call. There is no locking around the check.
	 */
	public static ImPacketDispatcher getInstance() {
		
		if(instance==null) {
			instance = new ImPacketDispatcher();
		}
		
		return instance;
	}
	
	public void registerListener() {
		// A failed registration is only logged, so callers cannot tell whether packets will
		// arrive.
		try {
			MemberApp.getInstance().packetClient.addListener(this);
		} catch (Exception e) { 
			Log.e("ImPacketDispatcher", "registerListener()");
		}
	}
	
	public void unregisterListener() {
		MemberApp.getInstance().packetClient.removeListener(this);
	}
	
	/** Takes listener out of whichever of the three slots holds it. */
	public void unregisterListener(ResponseListener listener) {
		if (firstListener == listener) firstListener = null;
		if (secondListener == listener) secondListener = null;
		if (thirdListener == listener) thirdListener = null;
	}

	private ResponseListener firstListener = null;

	public ResponseListener getFirstListener() {
		return firstListener;
	}

	public void setFirstListener(ResponseListener firstListener) {
		this.firstListener = firstListener;
	}
	
	private ResponseListener secondListener = null;
	
	public ResponseListener getSecondListener() {
		return secondListener;
	}

	public void setSecondListener(ResponseListener secondListener) {
		this.secondListener = secondListener;
	}

	private ResponseListener thirdListener = null;
	
	public ResponseListener getThirdListener() {
		return thirdListener;
	}

	public void setThirdListener(ResponseListener thirdListener) {
		this.thirdListener = thirdListener;
	}

	/**
	 * Maps a protocolId/type pair to 0, 1 or 2 for the packet client. Every pair not listed, and
	 * all of protocols 2 and 3, map to 0. For example, protocol 4 type 2 gives 1, type 4 gives 2,
	 * and type 8 gives 0. Adding a handler in request() may need a matching entry here.
	 */
	@Override
	public int getStatus(Header2 header, int userData) {
		short h = header.length;
		short i = header.type;
		int j;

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
		short h = header.length;
		short i = header.type;
		ProtocolMessage packet = packHist.findPacket(header);
		
		// a missing packet ends the dispatch without notifying the listeners
		switch(h) {
			case 4: 
				switch(i) {
					case 2:
						final IndexedRecordB packet2a2 = (IndexedRecordB) packet;
						
						if (packet2a2 != null) {
							
							if (packet2a2.code == 1) {
								String room_json = packet2a2.firstDescriptor.readString();
								// Only code 1 rebuilds the room list. Other codes still reach the
								// listeners.
								final RoomListRunnable p = new RoomListRunnable(this, room_json); 
								p.run();
							}
						} else {
							return;
						}
					break;
					case 4:
						final IndexedTripleReply packet8c2 = (IndexedTripleReply) packet;
						
						if (packet8c2 != null) {
							
							// Only replies tagged "ImRoomRequest" or "no_save_room" are handled.
							// Any other tag returns before the listeners are called. If the JSON
							// fails to parse before the tag is read, the tag stays "" and the room
							// id stays 0, and handling continues.
							String json_call_by_tag = "";
							long item_room_id = 0;
							
							try {
								String room_json = packet8c2.secondDescriptor.readString();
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
							
							if (packet8c2.status == 1) {
								
								// A "no_save_room" reply with code 1 changes nothing locally and
								// only reaches the listeners.
								if (!json_call_by_tag.equals("no_save_room")) {
									
									String room_json = packet8c2.firstDescriptor.readString(); 
									final RoomEntryRunnable p = new RoomEntryRunnable(this, room_json); 
									p.run();
								} 
								 
							} else if (packet8c2.status == 0) {
								
								// Codes 0 and 26 both drop the room from the DB and from memory.
								// The refresh comes last so the screen sees both removals.
								TalkDbAgent.deleteRoomTogether(item_room_id);
								RoomAgent.getInstance().removeRoomEntry(item_room_id);

								RoomAgent.getInstance().refreshActivity();
								
							} else if (packet8c2.status == 26) {
								
								TalkDbAgent.deleteRoomTogether(item_room_id);
								RoomAgent.getInstance().removeRoomEntry(item_room_id);

								RoomAgent.getInstance().refreshActivity();
							}
						} else {
							return;
						}
					break;
					case 6:
						final IndexedDescriptorReply packet9d2 = (IndexedDescriptorReply) packet;
						
						if (packet9d2 != null) {
							
							if (packet9d2.status == 1) {
								String userlist_json = packet9d2.firstDescriptor.readString();
								String room_json = packet9d2.secondDescriptor.readString();
								final MemberListRunnable p = new MemberListRunnable(this, userlist_json, room_json); //첫번째 인수는 사용자리스트가 포함된 제이슨데이터이다.
								p.run();
							}
						} else {
							return;
						}
					break;
					case 10:
						final RecordWithStatus packet10a2 = (RecordWithStatus) packet;
						
						if (packet10a2 != null) {
							
							int type = packet10a2.status;
						} else {
							return;
						}
					break;
					case 12:
						final ByteRecord packet10b2 = (ByteRecord) packet;
						
						if (packet10b2 != null) {
							
							// Message 4 is sent before the code is checked, so the leave dialog is
							// told on success and on failure. The handler is cleared so a second
							// reply cannot post to it again.
							if (RoomLeaveDialog.progressHandler != null) {
								Message msg4 = Message.obtain(RoomLeaveDialog.progressHandler, 4);
								RoomLeaveDialog.progressHandler.sendMessage(msg4);
								RoomLeaveDialog.progressHandler = null;
							}
							 
							if (packet10b2.code == 1) {
								
								long notiRoomid = MemberNotificationManager.getLastRoomId();
								// In this reply the timestamp field carries the id of the room
								// that was left. It is compared with the room of the last
								// notification.
								long regid10b = packet10b2.firstLong;
								
								if (notiRoomid == regid10b) { // 알림을 받은 방과 같은 방이면 알림 삭제
									MemberNotificationManager.cancelNotification(1);
								}
							}
						} else {
							return;
						}
					break;
					case 16:
						final RecordDetailPacket packet10d2 = (RecordDetailPacket) packet;
						
						if (packet10d2 != null) {
							final TalkMessageRunnable p = new TalkMessageRunnable(packet10d2);
							p.run();
						} else {
							return;
						}
					break;
					case 18:
						final LongRecordReply packet11a2 = (LongRecordReply) packet;
						
						if (packet11a2 != null) {
							
							final MessageListRunnable p = new MessageListRunnable(this, packet11a2);
							p.run();
						} else {
							return;
						}
					break;
					case 20:
						final LongIndexedReply packet10c2 = (LongIndexedReply) packet;
						
						if (packet10c2 != null) {
							int code = packet10c2.code;
						} else {
							return;
						}
					break;
					case 22:
						final LongPairReply packet12a2 = (LongPairReply) packet;
						
						if (packet12a2 == null) {
							return;
						}
					break;
					case 24:
						final TimestampedReply packet12c2 = (TimestampedReply) packet;
						
						if (packet12c2 != null) {
							
							String room_json = packet12c2.firstDescriptor.readString(); 
							final MessageReadRunnable p = new MessageReadRunnable(this, packet12c2.firstLong, room_json); 
							p.run();
						} else {
							return;
						}
					break;
					case 28:
						final IndexedRecord packet12b2 = (IndexedRecord) packet;
						
						if (packet12b2 != null) {
							int code = packet12b2.code;
						} else {
							return;
						}
					break;
					case 30:
						final ItemPacket packet02b2 = (ItemPacket) packet;
						
						if (packet02b2 != null) {
							int code = packet02b2.count;
						} else {
							return;
						}
					break;
					case 34:
						final ExtendedItemPacket packet02c2 = (ExtendedItemPacket) packet;
						
						if (packet02c2 != null) {
							
							if (packet02c2.count == 1) {
								String room_json = packet02c2.sender.readString(); 
								final EmptyRunnable p = new EmptyRunnable(this, room_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 36:
						final IndexedReply packet03a2 = (IndexedReply) packet;
						
						if (packet03a2 != null) {
							
							// Codes 19 to 22 only show a toast. Code 1 stores the entered room.
							// Any other code does neither.
							switch (packet03a2.status) {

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
							
							if (packet03a2.status == 1) {
								String room_json = packet03a2.firstDescriptor.readString(); 
								final RoomEntranceRunnable p = new RoomEntranceRunnable(this, room_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 44:
						final HeaderPacket packet03c2 = (HeaderPacket) packet;
						
						if (packet03c2 != null) {
							
							if (packet03c2.count == 1) {
								
								// Here the timestamp field carries the room id to delete.
								long item_room_id = packet03c2.timestamp;
								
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
						final IntTripleRecordResultPacket packet07b2 = (IntTripleRecordResultPacket) packet;
						
						if (packet07b2 != null) {
							
							String user_json;
							String app_json = "";
							// Code 4 still builds a profile, but with an empty user JSON. The
							// second record is optional in both branches and defaults to "".
							if (packet07b2.count == 1) {
								
								user_json = packet07b2.first.readString();
								if (packet07b2.second != null) {
									app_json = packet07b2.second.readString();
								}
								final UserProfileRunnable p = new UserProfileRunnable(this, user_json, app_json);
								p.run();
								
							} else if (packet07b2.count == 4) {
								
								if (packet07b2.second != null) {
									app_json = packet07b2.second.readString();
					            }
								final UserProfileRunnable p = new UserProfileRunnable(this, "", app_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 44:
						final UserGroupD packet06a2 = (UserGroupD) packet;
						
						if (packet06a2 != null) {
							int code = packet06a2.count;
						} else {
							return;
						}
					break;
					case 48:
						final UserGroupE packet07a2 = (UserGroupE) packet;
						
						if (packet07a2 != null) {
							int code = packet07a2.count;
						} else {
							return;
						}
					break;
					case 62:
						final IntTripleRecordQueryPacket packet07c2 = (IntTripleRecordQueryPacket) packet;
						
						if (packet07c2 != null) {
							int code = packet07c2.count;
						} else {
							return;
						}
					break;
				}
			break;
			case 1: 
				switch(i) {
					case 8:
						final IntTripleRecordResultPacket packet01b2 = (IntTripleRecordResultPacket) packet;
						
						if (packet01b2 != null) {
							
							if (packet01b2.count == 1) {
								String user_json = packet01b2.first.readString();
								String app_json = packet01b2.second != null ? packet01b2.second.readString() : "";
								final UserProfileRunnable p = new UserProfileRunnable(this, user_json, app_json);
								p.run();
							}
						} else {
							return;
						}
					break;
					case 10:
						// This type never looks up the packet, so the count refreshes and the
						// listeners are called even when no packet is found.
						TalkHelper.refreshNewCount();
					break;
					case 12:
						final RequestListReply packet01c2 = (RequestListReply) packet;
						
						if (packet01c2 != null) {
							
							if (packet01c2.code == 1) {
								
								// The request list is cleared before the friend check. A
								// friend-type reply therefore leaves it empty, and its return
								// skips refreshNewCount and the listeners.
								RequestAgent.getInstance().clear();
								String request_json = packet01c2.firstDescriptor.readString();
								
								try {
									JSONObject jsonObj = new JSONObject(request_json);
									
									// 친구 목록은 여기서 처리하지 않는다
									if (jsonObj.has("type") && "friend".equals(jsonObj.getString("type"))) {
										return;
									}
								} catch (JSONException e) {
									Log.e("ImPacketDispatcher", "(SaytalkProtocolConst.JSON_STR_FRIEND");
								}
								
								ArrayList<MessageRecord> requestList = RequestAgent.getInstance().parseRequestList(request_json);
								
								if (requestList != null) {
									for (MessageRecord eachRequest : requestList) {
										// Entries of type 20 are never added to the request list.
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
						final RefTriple packet02b2 = (RefTriple) packet;
						
						if (packet02b2 != null) {
							
							if (packet02b2.count == 1) {
								
								String request_json;
								String request_data;
								// Keys that are missing keep these defaults: confirm 0, target 0,
								// nickname "". A reply without "requestConfirm" never shows the
								// toast.
								int data = 0;
								long item_target_user_id = 0;
								String item_nickname = "";

								try {
									
									request_json = packet02b2.first.readString();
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
						final RefPair packet02a2 = (RefPair) packet;
						
						if (packet02a2 != null) { 
							
							TalkHelper.refreshNewCount();
						} else {
							return;
						}
					break;
					case 46:
						final TimedStatus packet01a2 = (TimedStatus) packet;
						
						if (packet01a2 != null) {
							int code = packet01a2.code;
						} else {
							return;
						}
					break;
				}
			break;
			case 130:
				switch(i) {
					case 2:
						final ProfileInfo packet06a1 = (ProfileInfo) packet;
						
						if (packet06a1 != null) {
							int code = packet06a1.count;
						} else {
							return;
						}
					break;
					case 62:
						final LevelInfo packet07e1 = (LevelInfo) packet;
						
						if (packet07e1 != null) {
							int code = packet07e1.count;
						} else {
							return;
						}
					break; 
				}
			break;
			case 132: 
				switch(i) {
					case 2:
						final DataSyncResult packet05a4 = (DataSyncResult) packet;
						
						if (packet05a4 != null) {
							int code = packet05a4.count;
						} else {
							return;
						}
					break;
				}
			break;
			case 3:
				Log.d("ImPacketDispatcher", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
			break;
			case 2:
				Log.d("ImPacketDispatcher", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
			break;
			default: 
				Log.d("ImPacketDispatcher", "no protocol type");
		}
		
		// Listeners are called in the order third, first, second. Protocols 2 and 3, unknown ids
		// and unknown types all arrive here, possibly with a null packet.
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
