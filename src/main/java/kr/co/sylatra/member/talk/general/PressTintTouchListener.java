/*
 * Lays a translucent white overlay on a pressed ImageView and removes it on release or cancel.
 */
package kr.co.sylatra.member.talk.general;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PressTintTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		ImageView oImageView = (ImageView) v;
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			oImageView.setColorFilter(0x77ffffff, PorterDuff.Mode.SRC_OVER);

			break;
		case MotionEvent.ACTION_UP:
			oImageView.clearColorFilter();
			break;
		case MotionEvent.ACTION_CANCEL:
			oImageView.clearColorFilter();
			break;
		default:
			break;
		}

		// Returning false leaves the event unconsumed, so click and long-click handlers on the
		// view still fire.
		return false;
	}

}
