/*
 * Opens a profile on click: a new FriendAgent is created for each click and given the adapter's
 * activity, the bound member's joined-at value and the member's name. The member is fixed when the
 * listener is built.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.model.MemberEntry;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomMineProfileClickListener.java
 *  프로필 클릭
 * </pre>
 *
 */
class RoomMineProfileClickListener implements View.OnClickListener {
	private final MemberEntry member;
	final RoomMineAdapter adapter;
	
	RoomMineProfileClickListener(RoomMineAdapter adapter, MemberEntry member) {
		this.adapter = adapter;
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		FriendAgent friendAgent = new FriendAgent();
		friendAgent.openProfile(adapter.activity, member.getJoinedAt(), member.getName());
	}
}
