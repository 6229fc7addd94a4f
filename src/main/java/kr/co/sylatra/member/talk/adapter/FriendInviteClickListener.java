/*
 * Opens one friend's profile screen when an invite row is tapped, using the adapter's activity and
 * the friend's member id and name.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.MemberSnapshot;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class FriendInviteClickListener implements View.OnClickListener {
    final FriendInviteAdapter adapter;
	private final MemberSnapshot friend;
	
	FriendInviteClickListener(final FriendInviteAdapter adapter, final MemberSnapshot friend){
		this.adapter = adapter;
		this.friend = friend;
	}
	
	@Override
	public void onClick(View view){		
		// A new agent is made on each tap, so no state is kept between clicks.
		FriendAgent agent = new FriendAgent();
		agent.openProfile(adapter.activity, friend.getMemberId(), friend.getName());
	}
}
