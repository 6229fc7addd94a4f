/*
 * Hides the popup message view when the delayed message from ShowPopupMessage arrives, five
 * seconds after the popup was shown. Only a view that exists and is still visible is changed, and
 * any what value triggers this.
 */
package kr.co.sylatra.member.talk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class PopupMsgTimeoutHandler extends Handler {

    final RoomEntryActivity activity;

    PopupMsgTimeoutHandler( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message hMsg ) {
        try {
            if ( activity.popupMsgView != null && activity.popupMsgView.getVisibility() == View.VISIBLE ) {
                activity.popupMsgView.setVisibility( View.GONE );
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "mHndPopupMsgTimeout" );
        }
    }

}
