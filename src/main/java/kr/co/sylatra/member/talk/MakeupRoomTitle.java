/*
 * Builds the room title, writes it into both the middle title and the header text views, and sets
 * up the header info button. Rooms with type code 84 show the invite code and hide the info
 * button. Other rooms show the title, with the visible member count appended when it is positive,
 * and get a visible info button wired to HeaderInfoClickListener.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class MakeupRoomTitle implements Runnable {

    final RoomEntryActivity activity;

    MakeupRoomTitle( RoomEntryActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String roomTitle = "";
            if ( activity.roomInfo.getTypeCode() == 84 ) {
                roomTitle = activity.roomInfo.getInviteCode();
                ImageView btnRoomInfo = ( ImageView ) activity.findViewById( R.id.imageview_talk_msg_main_header_information );
                btnRoomInfo.setVisibility( ImageView.GONE );
            } else {
                if ( activity.roomInfo.getVisibleCount() > 0 ) {
                    // Example: title "Study" with a visible count of 3 gives "Study(3명)"; a count
                    // of 0 leaves just "Study".
                    String roomTmp = "(" + activity.roomInfo.getVisibleCount() + "명)";
                    // String.valueOf turns a null title into "null" rather than failing.
                    roomTitle = new StringBuilder( String.valueOf( activity.roomInfo.getTitle() ) ).append( roomTmp ).toString();
                } else {
                    roomTitle = activity.roomInfo.getTitle();
                }
                ImageView btnRoomInfo = ( ImageView ) activity.findViewById( R.id.imageview_talk_msg_main_header_information );
                btnRoomInfo.setVisibility( ImageView.VISIBLE );
                btnRoomInfo.setOnClickListener( new HeaderInfoClickListener( this ) );
            }
            TextView title = ( TextView ) activity.findViewById( R.id.textview_talk_msg_main_title_middle_room_name );
            title.setText( roomTitle );

            title = ( TextView ) activity.findViewById( R.id.textview_talk_msg_main_header_text );
            title.setText( roomTitle );
        } catch ( Exception e ) {
            Log.e( "RoomEntryActivity", "makeupRoomTitle()" );
        }
    }

}
