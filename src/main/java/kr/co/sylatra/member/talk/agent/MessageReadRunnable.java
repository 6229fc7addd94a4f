/*
 * Reads the "reading" array from the room JSON, where each entry pairs a midKey with a lastmsgid.
 * It records our own last read id and the last id of any other user, and writes both onto the
 * room's database record. A null JSON does nothing; a missing or malformed "reading" array is
 * caught and logged without saving.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReadRunnable implements Runnable {

	final ImPacketDispatcher owner;
	long roomId;
	String json;
	 
	public MessageReadRunnable(ImPacketDispatcher owner, long roomId, String json) {
		this.owner = owner;
		
		this.roomId = 0;
		this.json = "";
		this.roomId = roomId;
		this.json = json;
	}

	@Override
	public void run() {

		try {
			
			long msgId = 0;
			
	        if (json != null) { 
	        	JSONObject jsonObj = new JSONObject(json);
	        	JSONArray jsonArray = jsonObj.getJSONArray("reading");
	        	long msgId2 = 0;
		        
	    		// msgId and msgId2 keep their values across iterations, and the room is loaded,
	    		// updated and saved after every entry. For example, entries [self 50, other 40]
	    		// save (50, 0) and then (50, 40). With several other users, the last one processed
	    		// wins.
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			try {
	    				JSONObject object = jsonArray.getJSONObject(i);
	    				
	    				long userId = object.getLong("midKey");
	    				long lastMsgId = object.getLong("lastmsgid");
	    				
	    				// 자신이 읽은 위치와 상대방이 읽은 위치를 나눈다
	    				if (userId == MemberApp.getInstance().getMidKey()) {
	    					msgId = lastMsgId;
	    				} else {
	    					msgId2 = lastMsgId;
	    				}
	    			} catch (JSONException e) {
			    		Log.e("ImPacketDispatcher", "RunnableMsgRead : JSONException");
			    		// An entry that fails to parse is skipped without saving, but earlier
			    		// values carry forward to later entries.
			    		continue;
		    		}
	    			
					ChatRoom findRoom = TalkDbAgent.getRoom(roomId);
					
					if (findRoom == null) {
						// If the room is missing, this entry is skipped; later entries try the
						// lookup again.
						continue;
					}
					
					// 대화방에 마지막으로 읽은 메시지 정보를 갱신한다
					findRoom.updateLastReadTime(msgId);
					findRoom.updateLastSeenTime(msgId2);
    				
					TalkDbAgent.saveRoom(findRoom);
	    		}

			}
    	} catch (Exception e) {
    		Log.e("ImPacketDispatcher", "RunnableMsgRead");
    	}
		
	}

}
