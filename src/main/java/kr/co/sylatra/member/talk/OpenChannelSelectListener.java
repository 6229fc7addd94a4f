/*
 * Click handler that starts ChannelSelectActivity for a result from a RoomCreateActivity, using a
 * quick animation on both sides of the transition.
 */
package kr.co.sylatra.member.talk;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.R;

class OpenChannelSelectListener implements View.OnClickListener {
	final RoomCreateActivity activity;
	
	OpenChannelSelectListener(RoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent select = new Intent(activity, ChannelSelectActivity.class);
		// The chosen channel comes back through onActivityResult with request code 121, the same
		// code that RoomModifyActivity handles for its channel choice.
		activity.startActivityForResult(select, 121);
        activity.overridePendingTransition(R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out);
	}
}
