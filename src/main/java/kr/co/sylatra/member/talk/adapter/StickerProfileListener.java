/*
 * On click, opens the profile of the stored MemberEntry through a new FriendAgent, passing the
 * adapter's activity, the member's getJoinedAt value and the member's name.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.model.MemberEntry;

class StickerProfileListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final MemberEntry member;

    StickerProfileListener(ImMsgAdapter adapter, MemberEntry member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        FriendAgent agent = new FriendAgent();
        agent.openProfile(this.adapter.activity, this.member.getJoinedAt(), this.member.getName());
    }
}
