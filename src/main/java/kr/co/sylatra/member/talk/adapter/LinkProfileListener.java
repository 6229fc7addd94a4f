/*
 * Opens a member's profile on click through a fresh FriendAgent, using the adapter's activity and
 * the MemberEntry's getJoinedAt value and name fixed at creation.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.model.MemberEntry;

class LinkProfileListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final MemberEntry member;

    LinkProfileListener(ImMsgAdapter adapter, MemberEntry member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        FriendAgent agent = new FriendAgent();
        agent.openProfile(this.adapter.activity, this.member.getJoinedAt(), this.member.getName());
    }
}
