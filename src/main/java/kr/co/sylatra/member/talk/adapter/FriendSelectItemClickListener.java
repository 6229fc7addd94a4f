/*
 * Handles a tap on a friend-select row: for select type 100 and a group-2 member it opens a
 * one-to-one room at once, otherwise it records the member, makes the adapter the dispatcher's
 * third listener and requests that member's school list.
 */
package kr.co.sylatra.member.talk.adapter;

import android.os.Handler;
import android.view.View;

import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.agent.UserRequest;
import kr.co.sylatra.member.talk.model.MemberProfile;

class FriendSelectItemClickListener implements View.OnClickListener {
    final FriendSelectAdapter adapter;
    private final MemberProfile member;

    FriendSelectItemClickListener(FriendSelectAdapter adapter, MemberProfile member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        // While checked is true, taps are dropped; ClickDelayResetRunnable clears it 1000 ms
        // later.
        if (!this.adapter.checked) {
            if (this.adapter.selectType == 100
                    && this.member.getGroup() == 2) {
                RoomAgent.getInstance().openRoomEntranceOn1vs1(this.adapter.activity, this.member.getJoinedAt(), this.member.getName(), 0L, "");
                return;
            }
            // lastItem is what SchoolListAckRunnable compares the reply's tgtMid against.
            this.adapter.lastItem = this.member;
            ImPacketDispatcher.getInstance().setThirdListener(this.adapter);
            new UserRequest().requestFriendSchoolList(this.member.getJoinedAt());
            // ignore further taps until the delayed reset runs
            this.adapter.checked = true;
            new Handler().postDelayed(new ClickDelayResetRunnable(this), 1000);
        }
    }
}
