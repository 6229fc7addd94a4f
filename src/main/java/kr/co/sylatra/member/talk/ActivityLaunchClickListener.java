package kr.co.sylatra.member.talk;

import android.content.Intent;

import android.view.View;


/**
 * Opens the room-creation menu (chat with a friend, or create a room). The clicked view is
 * ignored.
 */
class ActivityLaunchClickListener implements View.OnClickListener {

	final RoomGroupActivity activity;

	ActivityLaunchClickListener(RoomGroupActivity activity) {
		this.activity = activity;
	}

    //채팅방 개설 화면으로 이벤트 처리
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, RoomCreateMenuActivity.class));
	}
}
