/*
 * Opens the room modify screen with values taken from the ChatRoom held when the listener was
 * built.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

class RoomSettingOkClickListener implements View.OnClickListener {

	final RoomInfoMakeupRunnable owner;
	private final ChatRoom roomInfo;

	RoomSettingOkClickListener(RoomInfoMakeupRunnable owner, ChatRoom roomInfo) {
		this.owner = owner;
		this.roomInfo = roomInfo;
	}

    //방정보 수정 화면으로 채팅방 정보를 전달합니다.
	public void onClick(View view) {
		// getImagePath is passed as the file path, and getLastMessage as the invite URL, exactly
		// as the modify screen receives them.
		String filePath = roomInfo.getImagePath();
		long syncID = roomInfo.getSyncTime();
		long roomNo = roomInfo.getRoomNo();
		String title = roomInfo.getTitle();
		int maxCount = roomInfo.getMaxCount();
		String inviteUrl = roomInfo.getLastMessage();
		// Code 114 and an empty string are passed through unchanged, and the current activity is
		// used as the launching context.
		RoomAgent.getInstance()
				.openRoomModifyActivity(owner.activity,
                        114,
                        filePath, syncID, roomNo, title,
                        "", maxCount, inviteUrl);
	}
}
