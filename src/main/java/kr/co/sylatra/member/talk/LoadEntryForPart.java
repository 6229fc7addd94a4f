/*
 * Asks the server for older messages of the current room when the activity's part lookup fails
 * locally. For a non-negative room id it pauses, then calls findMsgIndexForPart. On a negative
 * result it refreshes the connection and, once that succeeds, sends a previous-list request
 * anchored on the first stored message. The activity is registered as first packet listener, and a
 * progress dialog goes with the request.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.MessageRequest;
import kr.co.sylatra.member.talk.general.HandlerDialogProgress;
import kr.co.sylatra.member.talk.model.ChatMessage;

class LoadEntryForPart implements Runnable {

    final RoomEntryActivity activity;

    LoadEntryForPart( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if ( activity.roomId >= 0 ) {
                activity.pause( 300 );
                // Only a negative index leads to a network request; an index of zero or above ends
                // the task here.
                if ( activity.findMsgIndexForPart( activity.roomId ) < 0 ) {
                    if ( !NetworkServiceManager.getInstance().refreshConnection() ) {
                        activity.showConnectError();
                    } else {
                        activity.pause( 1000 );
                        ChatMessage fMessage = activity.messageStore.findFirstMessage( activity.roomId );
                        // With no first stored message there is no anchor for the request, so
                        // nothing is sent.
                        if ( fMessage != null ) {
                            ImPacketDispatcher.getInstance().setFirstListener( activity );
                            activity.progressDialog = new HandlerDialogProgress( activity, "" );
                            new MessageRequest().requestListForPrev( activity.progressDialog, ( byte ) 12, activity.roomInfo, fMessage );
                        }
                    }
                }
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "loadAndRequestMsgEntryForPart()" );
        }
    }

}
