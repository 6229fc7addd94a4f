/*
 * Runnable that selects the first list item and hides the top button, reaching the activity
 * through the click listener that created it.
 */
package kr.co.sylatra.member.board;

import android.view.View;

class ScrollToTopRunnable implements Runnable
{
	final ScrollToTopClickListener scrollToTopClick;
	
	ScrollToTopRunnable(ScrollToTopClickListener scrollToTopClick)
	{
		this.scrollToTopClick = scrollToTopClick;
	}
	
	@Override
	public void run()
	{
		scrollToTopClick.activity.listView.setSelection(0);
		scrollToTopClick.activity.topButton.setVisibility(View.GONE);
	}
}
