/*
 * Opens a member's profile from a chat message when the sender view is tapped, passing the
 * member's getJoinedAt value as the profile id along with the name.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.MemberEntry;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class ImMsgUserClickListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
	private final MemberEntry member;
	
	ImMsgUserClickListener(final ImMsgAdapter adapter, final MemberEntry member){
		this.adapter = adapter;
		this.member = member;
	}
	
	@Override
	public void onClick(View view){		
		FriendAgent agent = new FriendAgent();
		agent.openProfile(adapter.activity, member.getJoinedAt(), member.getName());
	}
}
