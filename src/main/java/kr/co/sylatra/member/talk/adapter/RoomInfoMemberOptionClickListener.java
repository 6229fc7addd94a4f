/*
 * On click, sends a member ban request through a new UserRequest, passing null as its first
 * argument, the room number of the adapter's room field as read at click time, the app's mid key
 * and the bound member's joined-at value.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.agent.UserRequest;
import kr.co.sylatra.member.talk.model.MemberEntry;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomInfoMemberOptionClickListener.java
 * 
 * 대화방 멤버 옵션 버튼을 클릭한 경우 이벤트
 * </pre>
 *
 */
class RoomInfoMemberOptionClickListener implements View.OnClickListener {
	private final MemberEntry member;
	final RoomInfoMemberAdapter adapter;
	
	RoomInfoMemberOptionClickListener(RoomInfoMemberAdapter adapter, MemberEntry member) {
		this.adapter = adapter;
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		// 강퇴
		(new UserRequest()).requestMemberBan(null, adapter.room.getRoomNo(), MemberApp.getInstance().getMidKey(),
				member.getJoinedAt());
	}
}
