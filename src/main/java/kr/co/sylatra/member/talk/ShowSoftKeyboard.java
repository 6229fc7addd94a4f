/*
 * Shows the soft keyboard for the message input field after prepareKeyboard has run.
 */
package kr.co.sylatra.member.talk;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import kr.co.sylatra.member.talk.general.SoftKeyboardResultReceiver;

class ShowSoftKeyboard implements Runnable {

    final RoomEntryActivity activity;

    ShowSoftKeyboard( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.prepareKeyboard();
            // The manager is fetched here and stored on the activity, where HideSoftKeyboard and
            // InitScrollAndKeyboard use it. HideSoftKeyboard sets it back to null.
            activity.inputMethodManager = ( InputMethodManager ) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
            activity.inputMethodManager.showSoftInput( activity.inputEditText, InputMethodManager.SHOW_IMPLICIT, new SoftKeyboardResultReceiver( activity.inputEditText ) );
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "showSoftKeyBoard()" );
        }
    }

}
