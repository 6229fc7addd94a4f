/*
 * Delayed step posted by MoreReplyButtonVisibility that turns on the activity's loading view.
 */
package kr.co.sylatra.member.board;

class MoreReplyDelayedRunnable implements Runnable
{
	final MoreReplyButtonVisibility moreReplyVisibility;
	
	MoreReplyDelayedRunnable(MoreReplyButtonVisibility moreReplyVisibility)
	{
		this.moreReplyVisibility = moreReplyVisibility;
	}
	
	@Override
	public void run()
	{
		moreReplyVisibility.activity.setLoadingVisible(true);
	}
}
