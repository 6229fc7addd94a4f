/*
 * Closes a showing loading dialog, opens the room from the local database if the splash is not
 * already finishing, and then finishes the splash in every case. Exceptions are logged and
 * swallowed.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

class RoomSplashAutoFinishTask implements Runnable {

    final RoomSplashActivity activity;

    RoomSplashAutoFinishTask(RoomSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            // Once the room has been opened and finish() called elsewhere, isFinishing() is true,
            // so this check keeps the room from being opened a second time.
            if (!activity.isFinishing()) {
                ChatRoom chatRoom = TalkDbAgent.getRoom(activity.roomId);
                // A room missing from the database is skipped silently, and finish() below still
                // runs.
                if (chatRoom != null)
                    RoomAgent.getInstance().openRoomEntryActivityForRoom(activity, chatRoom, activity.callByTag);
            }
            activity.finish();
        } catch (Exception ex) {
            Log.e("RoomSplashActivity", "setAutoFinish()");
        }
    }
}
