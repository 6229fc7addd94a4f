/*
 * Sends an invite for the friends checked in the invite screen's adapter to the activity's room,
 * then closes the screen; nothing happens while no adapter is loaded yet.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomRequest;

class FriendInviteClickListener implements View.OnClickListener {

    final FriendInviteActivity activity;

    FriendInviteClickListener(FriendInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter != null) {
            // The selected map's values are copied into a fresh list, so the invite order follows
            // that map's iteration order.
            ArrayList users = new ArrayList();
            users.addAll(activity.adapter.getSelectedFriends().values());
            // The activity is set as the dispatcher's third listener before the invite request
            // goes out and before the screen finishes.
            ImPacketDispatcher.getInstance().setThirdListener(activity);
            new RoomRequest().inviteMembers(activity.roomId, users);
            activity.finish();
        }
    }
}
