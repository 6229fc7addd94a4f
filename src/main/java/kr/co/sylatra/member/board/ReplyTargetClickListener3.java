package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

class ReplyTargetClickListener3 implements OnClickListener
{
	final BoardDetailsActivity activity;
	
	ReplyTargetClickListener3(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Opens the entry in nextLayout, using the values FooterBoardUpdater stored for listType
		// 1.
		activity.lineId = activity.nextLineId;
		activity.boardType = activity.nextBoardType;
		
		activity.reloadActivity();
	}
}
