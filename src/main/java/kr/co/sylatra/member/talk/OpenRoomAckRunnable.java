/*
 * Takes a JSON reply to an open-room request, reads its roomId and asks to enter that room. The
 * activity is set as the dispatcher's third listener before the entry request is sent.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import org.json.JSONObject;

import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomRequest;

class OpenRoomAckRunnable implements Runnable {

	final RoomGroupActivity activity;
	private final String json;

	OpenRoomAckRunnable(RoomGroupActivity activity, String json) {
		this.activity=activity;
		this.json = json;
	}

	public void run() {
		try {
			JSONObject jObj = new JSONObject(json);
			// getLong throws when roomId is missing or not numeric, and the catch then logs
			// without sending any entry request.
			long roomId = jObj.getLong("roomId");

			ImPacketDispatcher.getInstance().setThirdListener(activity);
			new RoomRequest().requestRoomEntry(roomId);
		} catch (Exception e) {
			Log.e("RoomGroupActivity",
					"runOnUiThread Error : TALK_CREATE_OPEN_ROOM_ACK");
		}
	}
}
