/*
 * Hides the soft keyboard for the activity's message input field.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.sylatra.member.talk.general.SoftKeyboardResultReceiver;

class HideSoftKeyboard implements Runnable {

    final RoomEntryActivity activity;

    HideSoftKeyboard( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.prepareHideKeyboard();
            if ( activity.inputMethodManager != null ) {
                activity.inputMethodManager.hideSoftInputFromWindow( activity.inputEditText.getWindowToken(), 0, new SoftKeyboardResultReceiver( activity.inputEditText ) );
                // The manager is cleared after hiding, so a later run does nothing until
                // ShowSoftKeyboard fetches it again. The null check above depends on this.
                activity.inputMethodManager = null;
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "hideSoftKeyBoard()" );
        }
    }

}
