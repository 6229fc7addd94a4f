package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.model.MemberEntry;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomInfoMemberClickListener.java
 * 
 * 방 정보의 멤버들중 넘겨받은 멤버로 프로필을 연결한다.
 * </pre>
 *
 */
class RoomInfoMemberClickListener implements View.OnClickListener {
	private final MemberEntry member;
	final RoomInfoMemberAdapter adapter;
	
	RoomInfoMemberClickListener(RoomInfoMemberAdapter adapter, MemberEntry member) {
		this.adapter = adapter;
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		// 멤버에 대한 프로필 열기
		FriendAgent friendAgent = new FriendAgent();
		// A new FriendAgent is made for each click. The member's joinedAt value and name are
		// passed as they are, with adapter.activity.
		friendAgent.openProfile(adapter.activity, member.getJoinedAt(), member.getName());
	}
}
