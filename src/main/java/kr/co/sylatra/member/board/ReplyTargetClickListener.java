package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

class ReplyTargetClickListener implements OnClickListener
{
	final BoardDetailsActivity activity;
	
	ReplyTargetClickListener(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Opens the entry in prevLayout, using the values FooterBoardUpdater stored for listType
		// 0.
		activity.lineId = activity.prevLineId;
		activity.boardType = activity.prevBoardType;
		
		activity.reloadActivity();
	}
	
}
