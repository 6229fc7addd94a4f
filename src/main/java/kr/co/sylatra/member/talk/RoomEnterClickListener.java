/*
 * Handles the enter button on the room info screen, choosing the next screen by whether the
 * current user is already a member.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

class RoomEnterClickListener implements View.OnClickListener {

	final RoomInfoMakeupRunnable owner;
	private final ChatRoom roomInfo;

	RoomEnterClickListener(RoomInfoMakeupRunnable owner, ChatRoom roomInfo) {
		this.owner = owner;
		this.roomInfo = roomInfo;
	}

	public void onClick(View view) {
		// A member goes straight to the room, and the info activity is finished so going back
		// skips it.
		if (roomInfo.hasMember(MemberApp.getInstance().getMidKey())) {
			RoomAgent.getInstance().openRoomEntryActivityForRoom(
					owner.activity, roomInfo, "RoomInfoActivity");
			owner.activity.finish();
		} else {
			// A non-member goes through the entrance flow, and the info activity stays open.
			RoomAgent.getInstance().openRoomEntranceOn1vsN(
					owner.activity, roomInfo);
		}
	}
}
