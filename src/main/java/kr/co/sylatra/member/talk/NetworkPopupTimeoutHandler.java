/*
 * Hides the network popup layout when a delayed message arrives. This completes the timed display
 * started by ShowNetworkPopup, which posts what 0 here after 3000 ms. Any message, whatever its
 * what value, hides the layout if it is still visible. A layout that is missing or already gone is
 * left as it is.
 */
package kr.co.sylatra.member.talk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class NetworkPopupTimeoutHandler extends Handler {

    final RoomEntryActivity activity;

    NetworkPopupTimeoutHandler( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message hMsg ) {
        try {
            LinearLayout layoutPopupNetwork = ( LinearLayout ) activity.findViewById( R.id.layout_talk_msg_main_body_popup_network_bg );
            if ( layoutPopupNetwork != null && layoutPopupNetwork.getVisibility() == View.VISIBLE ) {
                layoutPopupNetwork.setVisibility( View.GONE );
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "mHndPopupNetworkTimeout" );
        }
    }

}
