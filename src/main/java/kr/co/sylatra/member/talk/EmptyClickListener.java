/*
 * Click listener whose onClick does nothing.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final RoomGroupActivity activity;

	EmptyClickListener(RoomGroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
	}
}
