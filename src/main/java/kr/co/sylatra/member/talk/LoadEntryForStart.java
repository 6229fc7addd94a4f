/*
 * Loads the start of the current room's message list and asks the server when the local lookup
 * fails. For a non-negative room id it pauses and discards the room's stored messages if they
 * trail too far behind, then calls findMsgIndexForStart. A negative result triggers a connection
 * refresh. If that succeeds, it sends a start-list request with the activity as first listener and
 * no progress dialog.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.MessageRequest;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.ChatMessage;

class LoadEntryForStart implements Runnable {

    final RoomEntryActivity activity;

    LoadEntryForStart( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if ( activity.roomId >= 0 ) {
                activity.pause( 300 );
                // Drop the stored messages when they lag too far behind the room's last message
                ChatMessage lastMsg = TalkDbAgent.getLastMsg( activity.roomInfo.getRoomNo() );
                // Example: a last message time of 5000 and a stored last id of 3500 give a gap of
                // 1500. That is over 1000, so both the database rows and the in-memory entries are
                // cleared. A gap of exactly 1000 keeps them.
                if ( lastMsg != null && ( activity.roomInfo.getLastMessageTime() - lastMsg.getMessageId() ) > 1000 ) {
                    TalkDbAgent.deleteMsgs( activity.roomInfo.getRoomNo() );
                    activity.messageStore.resetEntries();
                }
                if ( activity.findMsgIndexForStart( activity.roomId ) < 0 ) {
                    if ( !NetworkServiceManager.getInstance().refreshConnection() ) {
                        activity.showConnectError();
                    } else {
                        activity.pause( 1000 );
                        ImPacketDispatcher.getInstance().setFirstListener( activity );
                        activity.progressDialog = null;
                        new MessageRequest().requestListForStart( activity.progressDialog, ( byte ) 11, activity.roomInfo );
                    }
                }
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "loadAndRequestMsgEntryForStart()" );
        }
    }

}
