package kr.co.sylatra.member;

import kr.co.sylatra.member.talk.agent.RoomAgent;

/**
 * After the switch to the chat tab: opens the room the push named, if any.
 */
class ChatRefreshTask implements Runnable {
    final MemberMainTabAct activity;

    ChatRefreshTask(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.roomId <= 0) {
            return;
        }
        RoomAgent.getInstance().openRoomEntryActivity(activity, activity.roomId, "MemberMainTabAct");
    }
}
