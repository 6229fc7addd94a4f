/*
 * Does the same refresh as the plain room list refresh, then scrolls the room list to the given
 * position.
 */
package kr.co.sylatra.member.talk;

import kr.co.sylatra.member.talk.general.TalkHelper;
import android.util.Log;

class NotifyAdapterSelectRunnable implements Runnable {

	final RoomGroupActivity activity;
	private final int position;

	NotifyAdapterSelectRunnable(RoomGroupActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	// 탭 아이콘과 채팅방 목록을 갱신하고 지정한 위치를 선택합니다.
	public void run() {
		try {
			TalkHelper.refreshNewCount();
			activity.mineAdapter.notifyDataSetChanged();
			activity.updateRoomEmptyPage();
			// The selection is set after the adapter is notified, so it applies to the refreshed
			// rows.
			activity.mineList.setSelection(position);
		} catch (Exception e) {
			Log.e("RoomGroupActivity", "notifyChanged4RoomAdpater()");
		}
	}
}
