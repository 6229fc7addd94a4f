/*
 * Click listener that opens the compose screen's friend selector on every click.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

class ComposeActionClickListener implements OnClickListener
{
	final BoardComposeActivity activity;
	
	ComposeActionClickListener(BoardComposeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.openFriendSelector();
	}
}
