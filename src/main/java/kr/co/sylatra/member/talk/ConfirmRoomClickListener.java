/*
 * Click handler on the room creation menu that opens the default room creation screen and closes
 * the menu, but only once FriendAgent.showCertificationDialog returns true.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.RoomAgent;

class ConfirmRoomClickListener implements View.OnClickListener {
	final RoomCreateMenuActivity activity;
	
	ConfirmRoomClickListener(RoomCreateMenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
    	boolean showDialog = FriendAgent.showCertificationDialog(activity);
    	// When the certification check returns false the menu stays open and no room screen is
    	// opened.
    	if(!showDialog) {
    		return;
    	}
    	
    	RoomAgent.getInstance().openDefaultRoomCreate(activity);
		activity.finish();
    }
}
