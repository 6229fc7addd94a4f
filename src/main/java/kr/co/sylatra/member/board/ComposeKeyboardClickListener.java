/*
 * Click listener that only hides the compose screen's attention popup.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

class ComposeKeyboardClickListener implements OnClickListener
{
	final BoardComposeActivity activity;
	
	ComposeKeyboardClickListener(BoardComposeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.hideAttentionPopup();
	}
}
