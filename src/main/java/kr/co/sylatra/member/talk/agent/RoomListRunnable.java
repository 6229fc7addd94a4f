/*
 * Parses a room list JSON, saves all rooms to the database in one call, replaces each room's
 * RoomAgent entry, and then refreshes the activity and the new-item count once. Exceptions are
 * caught and only logged.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class RoomListRunnable implements Runnable {

	final ImPacketDispatcher owner;
	String roomKey;
	
	public RoomListRunnable(ImPacketDispatcher owner, String roomKey) {
		this.owner = owner;
		
		this.roomKey = "";
		
		this.roomKey = roomKey;
	}

	@Override
	public void run() {
		
		try {
			
			synchronized (this) {
				
				// 파싱해서 DB 객체로 돌려준다
				ArrayList<ChatRoom> findList = RoomAgent.getInstance().parseRoomListJson(roomKey);
				
				// DB에 새롭게 저장한다
				TalkDbAgent.saveRooms(findList);

				for(ChatRoom eachRoom : findList) {
					RoomAgent.getInstance().replaceRoomEntry(eachRoom); 
				}

				// Called once after the loop, not once per room as in RoomEntranceRunnable.
				RoomAgent.getInstance().refreshActivity();

				TalkHelper.refreshNewCount();
			}
		} catch (Exception e) {
			Log.e("ImPacketDispatcher", "RunnableRoomList");
		}
		
	}

}
