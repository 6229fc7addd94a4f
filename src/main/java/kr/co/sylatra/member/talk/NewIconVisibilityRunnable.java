/*
 * Shows or hides the new-request marker on the right tab of the room list, based on the count
 * given when the runnable was built.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class NewIconVisibilityRunnable implements Runnable {

	final RoomGroupActivity activity;
	private final int newRequestCount;

	NewIconVisibilityRunnable(RoomGroupActivity activity, int newRequestCount) {
		this.activity = activity;
		this.newRequestCount = newRequestCount;
	}

    //채팅방 목록 아이콘의 탭에서 새로운 요청 표시를 처리합니다.
	public void run() {
		try {
			// Any positive count shows the marker, and zero or a negative count hides it.
			if (newRequestCount > 0) {
				LinearLayout lNewRequestBg = (LinearLayout) activity
						.findViewById(R.id.layout_talk_room_main_tab_menu_right_new_request_bg);
				lNewRequestBg.setVisibility(View.VISIBLE);
			} else {
				LinearLayout lNewRequestBg = (LinearLayout) activity
						.findViewById(R.id.layout_talk_room_main_tab_menu_right_new_request_bg);
				// INVISIBLE keeps the marker's layout space, so the tab does not shift.
				lNewRequestBg.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Log.e("RoomGroupActivity", "setNewIconOnTalkTab()");
		}
	}
}
