/*
 * Handles a received leave-room packet. It acts only when the leaving user is this member: it
 * deletes the room's stored data, drops its entry from RoomAgent and refreshes the screen. Leaves
 * by other users are ignored, and failures are only logged.
 */
package kr.co.sylatra.member.talk.runnable;

import android.util.Log;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.db.TalkDbAgent;

/**
 * 수신한 대화그룹 탈퇴 프로토콜 패킷을 처리한다.
 * 
 * 
 */
public class RoomLeaveRunnable implements Runnable {

	String tag = "";
	long roomId = 0;
	long userId = 0;

	public RoomLeaveRunnable(long roomId, long userId) {
		this.roomId = roomId;
		this.userId = userId;
	}

	@Override
	public void run() {

		try {
			if (userId == MemberApp.getInstance().getMidKey()) {
				TalkDbAgent.deleteRoomTogether(roomId);
				RoomAgent.getInstance().removeRoomEntry(roomId);
				RoomAgent.getInstance().refreshActivity();
			}

		} catch (Exception e) {
			Log.e("RunnableRoomLeave", "run()");
		}

	}
}
