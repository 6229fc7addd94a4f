/*
 * Handles the server's reply to the room splash check. Status 0 and 26 cancel the pending finish
 * task and show a notice dialog whose dismissal closes the splash. Any other status looks the room
 * up in the local database: if the room is absent the splash just closes. Otherwise an open room
 * screen is released and refreshed, and the room entry screen opens either at once or, for two
 * caller tags, after 500 ms.
 */
package kr.co.sylatra.member.talk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.sylatra.member.talk.agent.MsgEntryManager;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.talk.model.ChatRoom;

class RoomSplashCheckTask implements Runnable {

    final RoomSplashActivity activity;
    private final IndexedTripleReply response;

    RoomSplashCheckTask(RoomSplashActivity activity, IndexedTripleReply response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // 0: room does not exist, 26: room deleted by an operator
        if (this.response.status == 0) {
            // Removing activity.finishTask from the handler keeps it from running while the notice
            // is on screen.
            activity.handler.removeCallbacks(activity.finishTask);
            GeneralNoticeDialog dialog = new GeneralNoticeDialog(activity, "알림", "방이 존재하지 않습니다.");
            // A transparent window background lets only the dialog's own layout show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // The listener is attached after show() and fires when the user dismisses the notice,
            // which then closes the loading dialog and the splash.
            dialog.setOnDismissListener(new RoomNotFoundDismissListener(this));
        } else if (this.response.status == 26) {
            activity.handler.removeCallbacks(activity.finishTask);
            GeneralNoticeDialog dialog = new GeneralNoticeDialog(activity, "알림", "운영자에 의해 채팅방이 삭제되었습니다.");
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setOnDismissListener(new RoomDeletedDismissListener(this));
        } else {
            // Every other status takes this path, so whether the room opens depends only on the
            // local database having it.
            ChatRoom chatRoom = TalkDbAgent.getRoom(activity.roomId);
            if(chatRoom == null){
                if(activity.loadingDialog != null) activity.loadingDialog.dismiss();
                activity.finish();
            }else{
                // If a room activity is live and has a room view, that view is released and the
                // activity refreshed before the entry screen is opened.
                if (MsgEntryManager.getRoomActivity() != null) {
                    if(MsgEntryManager.getRoomActivity().getRoomView() != null) {
                        MsgEntryManager.getRoomActivity().getRoomView().release();
                        MsgEntryManager.getRoomActivity().refresh();
                    }
                }

                // Entries from the notification manager or the main tab open the room after a short delay
                if (activity.callByTag.equals("MemberNotificationManager") ||
                        activity.callByTag.equals("MemberMainTabAct")
                        ){

                    // A new Handler on this thread runs RoomEnterDelayedTask 500 ms later; until
                    // then the loading dialog stays up and the splash is not finished.
                    new Handler().postDelayed(new RoomEnterDelayedTask(this), 500);
                }else{
                    // The immediate path opens with the ChatRoom already loaded, then closes the
                    // dialog and the splash in the same order as the delayed task.
                    RoomAgent.getInstance().openRoomEntryActivityForRoom(activity, chatRoom, activity.callByTag);
                    if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
                    activity.finish();
                }

            }


        }
    }
}
