/*
 * Takes a room's user list JSON and a room JSON, keeps only members of rank 73, and stores their
 * count and list on that room's database record. The room is looked up by the roomId parsed from
 * the room JSON in the constructor; if the room is not found, nothing is saved.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberListRunnable implements Runnable {

	final ImPacketDispatcher owner;
	String roomKey;
	long roomId;
	
	/**
	 * The roomKey field ends up holding the user list JSON, while the roomKey argument is only
	 * parsed for roomId. If that parse fails, roomId stays 0.
	 */
	public MemberListRunnable(ImPacketDispatcher owner, String userListKey, String roomKey) {
		this.owner = owner;
		
		this.roomKey = "";
		this.roomId = 0;
		
		this.roomKey = userListKey;
		
		try {
	    	JSONObject jsonObj = new JSONObject(roomKey);
	    	
	    	roomId = jsonObj.getLong("roomId");
    	} catch (JSONException e) {
    		Log.e("ImPacketDispatcher", "RunnableMemberList : JSONException");
    	}
	}

	@Override
	public void run() {
		
		try {
			synchronized (this) {

				// A null list from parseMemberList throws here, and the outer catch only logs it.
				ArrayList<MemberEntry> findList = UserAgent.getInstance().parseMemberList(roomKey);
				
				// 등급이 73인 멤버만 남긴다
				for(Iterator<MemberEntry> it = findList.iterator(); it.hasNext();) {
					
					MemberEntry tmpEntry = it.next();
					int role = tmpEntry.getRank();
					if (role != 73) {
						it.remove();
					}
				}
				
				ChatRoom findRoom = TalkDbAgent.getRoom(roomId);
				
				if (findRoom == null) {
					return;
				}
				
				// 방 내부의 속성을 설정
				findRoom.setVisibleCount(findList.size());
				findRoom.buildMemberList(findList);
				
				TalkDbAgent.saveRoom(findRoom);
				
			}
		} catch (Exception e) {
			Log.e("ImPacketDispatcher", "RunnableMemberList");
		}
		
	}

}
