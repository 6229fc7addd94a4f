/*
 * Touch listener for the previous button that shows a pressed background and moves to the previous
 * entry when the finger lifts.
 */
package kr.co.sylatra.member.board;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import kr.co.sylatra.member.R;

class PrevEntryTouchListener implements OnTouchListener
{
	final BoardDetailsActivity activity;
	
	PrevEntryTouchListener(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		final int action = event.getAction();
		// Only ACTION_DOWN sets the pressed look; moves and every other action restore the normal
		// background.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activity.prevButton.setBackgroundResource(R.drawable.btn_bg_press);

			break;
		case MotionEvent.ACTION_UP:
			activity.prevButton.setBackgroundResource(R.drawable.btn_bg);

			activity.lineId = activity.prevLineId;
			activity.boardType = activity.prevBoardType;

			activity.reloadActivity();

			break;

		case MotionEvent.ACTION_CANCEL:
			activity.prevButton.setBackgroundResource(R.drawable.btn_bg);
			break;
			
		default:
			activity.prevButton.setBackgroundResource(R.drawable.btn_bg);
			break;

		}

		// Returning true consumes every event, so this handler alone drives both the press
		// feedback and the navigation.
		return true;
	}
}
