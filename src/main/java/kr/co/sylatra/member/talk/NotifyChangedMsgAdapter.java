/*
 * Tells the message list that its data changed. With an adapter present it calls
 * notifyDataSetChanged; otherwise it clears the list view's adapter. Exceptions are logged and
 * swallowed.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class NotifyChangedMsgAdapter implements Runnable {

    final RoomEntryActivity activity;

    NotifyChangedMsgAdapter( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if ( activity.messageAdapter == null ) {
                if ( activity.messageListView != null ) {
                    activity.messageListView.setAdapter( null );
                }
                activity.messageListView.notifyAll();
            } else {
                activity.messageAdapter.notifyDataSetChanged();
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "notifyChangedMsgAdapter()" );
        }
    }

}
