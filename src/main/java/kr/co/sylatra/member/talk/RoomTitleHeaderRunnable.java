/*
 * Asks the activity's room title header to show the room title if the header exists, logging any
 * failure.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class RoomTitleHeaderRunnable implements Runnable {

	final RoomEntryActivity activity;

	RoomTitleHeaderRunnable(RoomEntryActivity activity) {
		this.activity = activity;
	}

    // 헤더에 채팅방 제목을 표시합니다.
	public void run() {
		try {
			if (activity.roomTitleHeader != null) {
				activity.roomTitleHeader.showRoomTitle();
			}
		} catch (Exception e) {
			Log.e("RoomEntryActivity", "showHeader4RoomTitle()");
		}
	}
}
