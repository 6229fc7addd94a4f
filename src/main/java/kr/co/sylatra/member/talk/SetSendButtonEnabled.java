/*
 * Enables or disables the send button based on a message state: ChatMessage.STATE_NONE disables it
 * and any other value enables it. Exceptions, such as a missing button, are logged and swallowed.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.sylatra.member.talk.model.ChatMessage;

class SetSendButtonEnabled implements Runnable {

    final RoomEntryActivity activity;
    private final int enabledState;

    SetSendButtonEnabled( RoomEntryActivity activity, int enabledState ) {
        this.activity = activity;
        this.enabledState = enabledState;
    }

    @Override
    public void run() {
        try {
            if ( this.enabledState == ChatMessage.STATE_NONE ) {
                activity.sendButton.setEnabled( false );
            } else {
                activity.sendButton.setEnabled( true );
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "runOnUiThread Error : setEnableButtonSend" );
        }
    }

}
