/*
 * Shows the network popup layout and schedules it to close after three seconds.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class ShowNetworkPopup implements Runnable {

    final RoomEntryActivity activity;

    ShowNetworkPopup( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            LinearLayout layoutPopupNetwork = ( LinearLayout ) activity.findViewById( R.id.layout_talk_msg_main_body_popup_network_bg );
            // Only a layout in state GONE is shown. An INVISIBLE or already visible layout is left
            // untouched, and no timer is restarted.
            if ( layoutPopupNetwork != null && layoutPopupNetwork.getVisibility() == View.GONE ) {
                layoutPopupNetwork.setVisibility( View.VISIBLE );
                // Pending what-0 messages are removed first, so only one hide is queued and it
                // counts from this showing.
                activity.popupNetworkTimeoutHandler.removeMessages( 0 );
                activity.popupNetworkTimeoutHandler.sendEmptyMessageDelayed( 0, 3000 );
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "runOnUiThread Error : showPopUp4Network" );
        }
    }

}
