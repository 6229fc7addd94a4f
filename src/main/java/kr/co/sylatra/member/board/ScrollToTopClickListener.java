/*
 * Click listener that runs ScrollToTopRunnable on the UI thread to jump the list back to the top.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

class ScrollToTopClickListener implements OnClickListener
{
	final BoardDetailsActivity activity;
	
	ScrollToTopClickListener(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.runOnUiThread(new ScrollToTopRunnable(this));
	}
}
