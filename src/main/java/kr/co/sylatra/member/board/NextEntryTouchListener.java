/*
 * Touch listener for the next button that shows a pressed background and moves to the next entry
 * when the finger lifts.
 */
package kr.co.sylatra.member.board;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import kr.co.sylatra.member.R;

class NextEntryTouchListener implements OnTouchListener
{
	final BoardDetailsActivity activity;
	
	NextEntryTouchListener(BoardDetailsActivity activity)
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
			activity.nextButton.setBackgroundResource(R.drawable.btn_bg_press);

			break;
		case MotionEvent.ACTION_UP:
			activity.nextButton.setBackgroundResource(R.drawable.btn_bg);

			activity.lineId = activity.nextLineId;
			activity.boardType = activity.nextBoardType;

			activity.reloadActivity();

			break;

		case MotionEvent.ACTION_CANCEL:
			activity.nextButton.setBackgroundResource(R.drawable.btn_bg);
			break;
			
		default:
			activity.nextButton.setBackgroundResource(R.drawable.btn_bg);
			break;

		}

		// Returning true consumes every event, so this handler alone drives both the press
		// feedback and the navigation.
		return true;
	}
}
