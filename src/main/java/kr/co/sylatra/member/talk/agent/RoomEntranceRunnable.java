/*
 * Parses a room list JSON and, for each room, saves it to the database, replaces its RoomAgent
 * entry and refreshes the activity. A null list or any exception is caught and only logged.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class RoomEntranceRunnable implements Runnable {
	
	final ImPacketDispatcher owner;
	String roomKey;
	
	public RoomEntranceRunnable(ImPacketDispatcher owner, String room) {
		this.owner = owner;
		
		this.roomKey = "";
		
		this.roomKey = room;
	}

	@Override
	public void run() {
        
        try {

        	ArrayList<ChatRoom> roomList = RoomAgent.getInstance().parseRoomListJson(roomKey);
        	
        	// refreshActivity runs once per room, after that room's save and replace, so three
        	// rooms cause three refreshes.
        	for(ChatRoom eachRoom : roomList) {
				
				// DB에 새롭게 저장한다
				TalkDbAgent.saveRoom(eachRoom);
				RoomAgent.getInstance().replaceRoomEntry(eachRoom);
				
				RoomAgent.getInstance().refreshActivity();
			}
		} catch (Exception e) {
			Log.e("ImPacketDispatcher", "RunnableRoomEntrance");
		}
	}

}
