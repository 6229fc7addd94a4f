/*
 * Shows the room's alarm setting on the title bar push button and the options menu item. An unread
 * count of exactly 1 hides the push button and gives the menu item the alarm-off label and icon.
 * Any other value shows the button and uses the alarm-on label and icon.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.widget.ImageView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.model.ChatRoom;

class SetRoomPushState implements Runnable {

    final RoomEntryActivity activity;
    private final ChatRoom roomInfo;

    SetRoomPushState( RoomEntryActivity activity, ChatRoom roomInfo ) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    @Override
    public void run() {
        try {
            ImageView btnPush = ( ImageView ) activity.findViewById( R.id.imageview_talk_msg_main_title_right_push );
            if ( roomInfo.getUnreadCount() == 1 ) {
                btnPush.setVisibility( ImageView.GONE );
                // A null menu item is skipped; the button is still updated.
                if ( activity.pushMenuItem != null ) {
                    activity.pushMenuItem.setTitle( "알람끄기" );
                    activity.pushMenuItem.setIcon( R.drawable.chat_sysmenu_alarm_off );
                }
            } else {
                btnPush.setVisibility( ImageView.VISIBLE );
                if ( activity.pushMenuItem != null ) {
                    activity.pushMenuItem.setTitle( "알람켜기" );
                    activity.pushMenuItem.setIcon( R.drawable.chat_sysmenu_alarm_on );
                }
            }
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "setRoomPush()" );
        }
    }

}
