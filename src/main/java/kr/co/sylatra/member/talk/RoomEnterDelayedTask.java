/*
 * Delayed step of the splash check: it opens the room entry screen by room id and caller tag, then
 * dismisses the loading dialog if present and finishes the splash.
 */
package kr.co.sylatra.member.talk;

import kr.co.sylatra.member.talk.agent.RoomAgent;

class RoomEnterDelayedTask implements Runnable {

    final RoomSplashCheckTask task;

    RoomEnterDelayedTask(RoomSplashCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Uses the id-based opener, whereas the immediate path passes the ChatRoom loaded from the
        // database.
        RoomAgent.getInstance().openRoomEntryActivity(task.activity, task.activity.roomId, task.activity.callByTag);
        if (task.activity.loadingDialog != null) task.activity.loadingDialog.dismiss();
        task.activity.finish();
    }
}
