/*
 * Starts the writing indicator in the title bar by sending message what 11 to the activity's
 * HandlerWriting. The handler is created on first run, bound to the left writing image view, and
 * reused after that.
 */
package kr.co.sylatra.member.talk;

import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.HandlerWriting;

class StartMsgWriting implements Runnable {

    final RoomEntryActivity activity;

    StartMsgWriting( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if ( activity.writingHandler == null ) {
                activity.writingHandler = new HandlerWriting( ( ImageView ) activity.findViewById( R.id.imageview_talk_msg_main_title_left_writing ) );
            }
            activity.writingHandler.sendMessage( Message.obtain( activity.writingHandler, 11 ) );
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "startMsgWriting()" );
        }
    }

}
