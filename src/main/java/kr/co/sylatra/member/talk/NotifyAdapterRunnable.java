/*
 * Refreshes the new-message count, redraws the room list and updates its empty page, with no
 * exception handling of its own.
 */
package kr.co.sylatra.member.talk;

import kr.co.sylatra.member.talk.general.TalkHelper;

class NotifyAdapterRunnable implements Runnable {

	final RoomGroupActivity activity;

	NotifyAdapterRunnable(RoomGroupActivity activity) {
		this.activity = activity;
	}

	// 탭 아이콘과 채팅방 목록을 갱신합니다.
	public void run() {
		TalkHelper.refreshNewCount();
		activity.mineAdapter.notifyDataSetChanged();
		activity.updateRoomEmptyPage();
	}
}
