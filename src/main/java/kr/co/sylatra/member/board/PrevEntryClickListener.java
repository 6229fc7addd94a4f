/*
 * Click listener that makes the previous entry current by copying its lineId and boardType into
 * the activity, then reloads the activity.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

class PrevEntryClickListener implements OnClickListener
{
	final BoardDetailsActivity activity;
	
	PrevEntryClickListener(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.lineId = activity.prevLineId;
		activity.boardType = activity.prevBoardType;
		
		activity.reloadActivity();
	}
	
}
