/*
 * Shows a text popup for five seconds; PopupMsgTimeoutHandler hides it afterwards.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class ShowPopupMessage implements Runnable {

    final RoomEntryActivity activity;
    private final String message;

    ShowPopupMessage( RoomEntryActivity activity, String message ) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The view and its timer change only when the view is GONE. A popup that is already
            // visible keeps its original five-second deadline.
            if ( activity.popupMsgView != null && activity.popupMsgView.getVisibility() == View.GONE ) {
                activity.popupMsgView.setVisibility( View.VISIBLE );
                activity.popupMsgTimeoutHandler.removeMessages( 0 );
                activity.popupMsgTimeoutHandler.sendEmptyMessageDelayed( 0, 5000 );
            }
            TextView titleMsg = ( TextView ) activity.findViewById( R.id.textview_talk_msg_main_body_popup_msg );
            // The text is set in every case. A second message while the popup is visible replaces
            // the text without extending how long it stays.
            titleMsg.setText( message );
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "runOnUiThread Error : popUpWindow" );
        }
    }

}
