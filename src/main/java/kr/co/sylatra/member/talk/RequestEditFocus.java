/*
 * Gives input focus to the activity's message input field. A failure, such as a null field, is
 * logged instead of thrown.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class RequestEditFocus implements Runnable {

    final RoomEntryActivity activity;

    RequestEditFocus( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.inputEditText.requestFocus();
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "requestFocus4EditTextSendMsg()" );
        }
    }

}
