/*
 * Scroll listener that shows or hides the details screen's scroll-to-top button based on the
 * list's scroll state; onScroll is empty, so only state changes have any effect.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class BoardDetailsScrollListener implements OnScrollListener
{
	final BoardDetailsActivity activity;
	
	BoardDetailsScrollListener(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// While the right title button is shown or the entry is blinded, the button is left as it
		// is. When the list goes idle, the button hides only at scroll offset 0. Touch scrolling
		// and flinging always show it.
		if ((!activity.isRightButtonVisible) && (!activity.isBlinded)) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (activity.getScrollOffset() == 0) {
					activity.topButton.setVisibility(View.GONE);
				} else {
					activity.topButton.setVisibility(View.VISIBLE);
				}
				break;
				
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				activity.topButton.setVisibility(View.VISIBLE);
				break;
				
			case OnScrollListener.SCROLL_STATE_FLING:
				activity.topButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
