/*
 * Converts the reply's buffer into chat messages for room packet.value, saves them, and then
 * updates and saves the room that the last message belongs to, using that message. Any exception
 * along the way is only logged.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import java.util.ArrayList;

import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.message2.LongRecordReply;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class MessageListRunnable implements Runnable {
	
	final ImPacketDispatcher owner;
	LongRecordReply packet = null;
	
	public MessageListRunnable(ImPacketDispatcher owner, LongRecordReply packet) {
		this.owner = owner;
		this.packet = packet;
	}

	@Override
	public void run() {
		
		try {
			
			synchronized (this) {
				
				long item_room_id = packet.value;
				ProtocolBuffer lite_json = packet.data;
				
				MsgEntryManager mrm = new MsgEntryManager();
				ArrayList<ChatMessage> msgs = mrm.convertBufferToEntries(item_room_id, lite_json);
				// With no messages, nothing is saved and no room is touched.
				if (msgs == null || msgs.size() < 1) {
					return;
				}

				TalkDbAgent.saveMsgs(msgs);
				
				// The room update relies on the last list element, so it depends on the order
				// convertBufferToEntries returns. The room id is taken from that message, not from
				// packet.value.
				ChatMessage lastMsg = msgs.get(msgs.size()-1);
				
				// 마지막 메시지가 속한 방을 DB에서 찾는다
				long myRoomId = lastMsg.getRoomId();
				ChatRoom myRoom = TalkDbAgent.getRoom(myRoomId);
				
				if (myRoom != null) { 
					// 마지막 메시지로 방 정보를 갱신한다
					ChatRoom newRoom = RoomAgent.getInstance().applyRoomEvent(myRoom, lastMsg);
					
					// If applyRoomEvent returns null, the saved messages stay but the room record
					// is left unchanged.
					if (newRoom != null) {
						TalkDbAgent.saveRoom(newRoom);
					}
				}
			}
		} catch (Exception e) {
			Log.e("ImPacketDispatcher", "RunnableMsgList");
		}
		
	}

}
