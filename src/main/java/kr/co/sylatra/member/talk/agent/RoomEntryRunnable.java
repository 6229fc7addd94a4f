/*
 * Parses a room list JSON, takes only the first room, saves it to the database and to RoomAgent,
 * refreshes the activity, and then stores that room's members both in the database and in
 * UserAgent. Exceptions are caught and only logged.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class RoomEntryRunnable implements Runnable {
	
	final ImPacketDispatcher owner;
	String roomKey;
	
	public RoomEntryRunnable(ImPacketDispatcher owner, String room) {
		this.owner = owner;
		
		this.roomKey = "";
		
		this.roomKey = room;
	}

	@Override
	public void run() {
        
        try {
			
			synchronized(this) {
				
				// 파싱한다
				ArrayList<ChatRoom> roomList = RoomAgent.getInstance().parseRoomListJson(roomKey);
				
				// A null or empty list does nothing; any rooms after the first are ignored.
				if (roomList != null && roomList.size() >= 1) {
					// 0번째 객체 취득한다
					ChatRoom eachRoom = roomList.get(0);

					// DB에 새롭게 저장한다
					TalkDbAgent.saveRoom(eachRoom);
					RoomAgent.getInstance().replaceRoomEntry(eachRoom);
					RoomAgent.getInstance().refreshActivity();
					
					// 해당 방의 유저 정보를 저장
					TalkDbAgent.saveUsers(eachRoom.getRoomNo(), eachRoom.getMemberEntries());
					UserAgent.getInstance().replaceUserEntries(eachRoom.getMemberEntries());
				}
			}
		} catch (Exception e) {
			Log.e("ImPacketDispatcher", "RunnableRoomEntry");
		}
	}

}
