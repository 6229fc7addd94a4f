/*
 * Jumps the message list to its last entry after a configuration change, using the current room's
 * entries in the message store. A null or empty list leaves the position alone, and exceptions are
 * only logged.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.model.ChatMessage;

class ScrollToLastOnConfigChange implements Runnable {

    final RoomEntryActivity activity;

    ScrollToLastOnConfigChange( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ArrayList<ChatMessage> msgList = activity.messageStore.getEntries( activity.roomId );
            if ( msgList != null && msgList.size() > 0 ) {
                int pos = msgList.size() - 1;
                activity.scrollToPosition( pos );
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "runOnUiThread Error : onConfigurationChanged" );
        }
    }

}
