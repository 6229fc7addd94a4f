/*
 * Pins the message list to its end for a short time. It switches on always-scroll transcript mode
 * and posts a ResetTranscriptMode that turns it off 300 ms later.
 */
package kr.co.sylatra.member.talk;

import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;

class SetLastPositionOnListView implements Runnable {

    final RoomEntryActivity activity;

    SetLastPositionOnListView( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.messageListView.setTranscriptMode( AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL );
            new Handler().postDelayed( new ResetTranscriptMode( this ), 300 );
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "setLastPositionOnListviewMain()" );
        }
    }

}
