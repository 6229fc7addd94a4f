/*
 * Adds the room with the given id to the activity's list, then refreshes the new-message count.
 */
package kr.co.sylatra.member.talk;

import kr.co.sylatra.member.talk.general.TalkHelper;

class RoomGroupRefreshRunnable implements Runnable {

	final RoomGroupActivity activity;
	private final long roomId;

	RoomGroupRefreshRunnable(RoomGroupActivity activity, long roomId) {
		this.activity = activity;
		this.roomId = roomId;
	}

	public void run() {
		activity.addRoomEntry(roomId);
		TalkHelper.refreshNewCount();
	}
}
