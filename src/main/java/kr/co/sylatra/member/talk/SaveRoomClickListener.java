/*
 * Click handler that forwards a click to submitRoom on its RoomCreateActivity.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class SaveRoomClickListener implements View.OnClickListener {
	final RoomCreateActivity activity;
	
	SaveRoomClickListener(RoomCreateActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	activity.submitRoom();
    }
    
}
