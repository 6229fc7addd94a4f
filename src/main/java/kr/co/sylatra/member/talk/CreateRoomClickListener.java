/*
 * Click handler on the room creation menu that asks RoomAgent to open the friend selection screen
 * and then closes the menu.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.talk.agent.RoomAgent;

class CreateRoomClickListener implements View.OnClickListener {
	final RoomCreateMenuActivity activity;
	
	CreateRoomClickListener(RoomCreateMenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
    	try
    	{
    		RoomAgent.getInstance().openFriendSelectActivity(activity, 0, "", 0);
			// Reached only if openFriendSelectActivity does not throw; on an exception the menu
			// stays open and only a log line is written.
			activity.finish();
    	}catch(Exception e)
    	{
    		Log.e("RoomCreateMenuActivity", "initView()");
    	}
    }
}
