/*
 * Click listener that makes the next entry current by copying its lineId and boardType into the
 * activity, then reloads the activity.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

class NextEntryClickListener implements OnClickListener
{
	final BoardDetailsActivity activity;
	
	NextEntryClickListener(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.lineId = activity.nextLineId;
		activity.boardType = activity.nextBoardType;
		
		activity.reloadActivity();
	}	
}
