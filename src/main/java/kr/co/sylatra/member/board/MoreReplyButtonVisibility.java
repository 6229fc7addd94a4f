/*
 * Runnable that switches the details screen's title areas between the more-replies control and the
 * loading state.
 */
package kr.co.sylatra.member.board;

import android.os.Handler;
import android.util.Log;
import android.view.View;

class MoreReplyButtonVisibility implements Runnable
{
	final BoardDetailsActivity activity;
	
	private final boolean showLoading;
	
	MoreReplyButtonVisibility(BoardDetailsActivity activity, boolean showLoading)
	{
		this.activity = activity;
		this.showLoading = showLoading;
	}
	
	@Override
	public void run()
	{
		try {					
			// Without loading, the center area shows and setLoadingVisible(true) follows 300 ms
			// later. With loading, the center area hides and the left area shows only while the
			// list is locked.
			if(!showLoading) {
				activity.titleLeftLayout.setVisibility(View.GONE);
				activity.titleCenterLayout.setVisibility(View.VISIBLE);
				
				// The Handler binds to the running thread's Looper, so run must be called on a
				// thread that has one.
				Handler handler = new Handler();
				handler.postDelayed(new MoreReplyDelayedRunnable(this), 300L);
			} else {
				activity.titleCenterLayout.setVisibility(View.GONE);
				
				if(!activity.isListLocked)
					activity.titleLeftLayout.setVisibility(View.GONE);
				else
					activity.titleLeftLayout.setVisibility(View.VISIBLE);
					
			}
		} catch (Exception e) {
			Log.e("BoardDetailsActivity", "setVisibleMoreReplyButton()");
		}
	}
}
