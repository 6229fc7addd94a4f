/*
 * Opens the room-info screen through the RoomAgent singleton, using the activity and room id of
 * the MakeupRoomTitle task that attached this listener.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

import kr.co.sylatra.member.talk.agent.RoomAgent;

class HeaderInfoClickListener implements View.OnClickListener {

    final MakeupRoomTitle titleTask;

    HeaderInfoClickListener( MakeupRoomTitle titleTask ) {
        this.titleTask = titleTask;
    }

    @Override
    public void onClick( View v ) {
        RoomAgent.getInstance().openRoomInfoActivity( this.titleTask.activity, this.titleTask.activity.roomId );
    }

}
