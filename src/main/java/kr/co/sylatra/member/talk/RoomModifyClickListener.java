/*
 * Submits the room form by calling the activity's submitRoom on each click.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class RoomModifyClickListener implements View.OnClickListener {

	final RoomModifyActivity activity;

	RoomModifyClickListener(RoomModifyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.submitRoom();
	}
}
