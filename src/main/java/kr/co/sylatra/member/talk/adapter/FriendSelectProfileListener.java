/*
 * On click, opens the bound member's profile through a new FriendAgent, passing the adapter's
 * activity together with the member's getJoinedAt value and name.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.model.MemberProfile;

class FriendSelectProfileListener implements View.OnClickListener {
    final FriendSelectAdapter adapter;
    private final MemberProfile member;

    FriendSelectProfileListener(FriendSelectAdapter adapter, MemberProfile member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        FriendAgent agent = new FriendAgent();
        agent.openProfile(this.adapter.activity, this.member.getJoinedAt(), this.member.getName());
    }
}
