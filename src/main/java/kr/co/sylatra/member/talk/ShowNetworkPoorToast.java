/*
 * Shows a short toast over the activity with the poor-network string resource. Any exception
 * reaches the thread that runs this.
 */
package kr.co.sylatra.member.talk;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkUtils;

class ShowNetworkPoorToast implements Runnable {

    final RoomEntryActivity activity;

    ShowNetworkPoorToast( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TalkUtils.showToastShort( this.activity, this.activity.getString( R.string.talk_txt_server_network_poor ) );
    }

}
