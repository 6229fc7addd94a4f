/*
 * Scrolls the message list to the bottom while the input method is active, then turns off
 * automatic transcript scrolling.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.widget.AbsListView;

class InitScrollAndKeyboard implements Runnable {

    final RoomEntryActivity activity;

    InitScrollAndKeyboard( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if ( activity.inputMethodManager.isActive() ) {
                activity.scrollToBottom();
            }
            // Mode 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL. It is switched off so that later data
            // changes no longer force the list to its end.
            if ( activity.messageListView.getTranscriptMode() == 2 ) {
                activity.messageListView.setTranscriptMode( AbsListView.TRANSCRIPT_MODE_DISABLED );
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "runOnUiThread Error : initializeScrollAndKeyboard" );
        }
    }

}
