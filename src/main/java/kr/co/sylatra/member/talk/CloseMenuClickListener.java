/*
 * Click handler that closes the RoomCreateMenuActivity it was built with.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class CloseMenuClickListener implements View.OnClickListener {
	final RoomCreateMenuActivity activity;
	
	CloseMenuClickListener(RoomCreateMenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
    	activity.finish();
    }

}
