/*
 * Hides the activity's room title header if one exists. Any exception is logged and swallowed, so
 * the thread that runs this keeps going.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class HideRoomTitleHeader implements Runnable {

    final RoomEntryActivity activity;

    HideRoomTitleHeader( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if ( activity.roomTitleHeader != null ) {
                activity.roomTitleHeader.hide();
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "hideHeader4RoomTitle()" );
        }
    }

}
