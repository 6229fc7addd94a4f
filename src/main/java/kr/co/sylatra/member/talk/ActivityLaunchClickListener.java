package kr.co.sylatra.member.talk;

import android.view.View;

import kr.co.sylatra.member.talk.agent.RoomAgent;

/**
 * Opens the default room-creation screen. The clicked view is ignored.
 */
class ActivityLaunchClickListener implements View.OnClickListener {

	final RoomGroupActivity activity;

	ActivityLaunchClickListener(RoomGroupActivity activity) {
		this.activity = activity;
	}

    //채팅방 개설 화면으로 이벤트 처리
	public void onClick(View view) {
		RoomAgent.getInstance().openDefaultRoomCreate(activity);
	}
}
