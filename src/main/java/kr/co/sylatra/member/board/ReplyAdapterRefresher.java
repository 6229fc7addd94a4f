/*
 * Runnable that tells the reply adapter its data changed; it does nothing when no adapter exists
 * yet and only logs a failure.
 */
package kr.co.sylatra.member.board;

import android.util.Log;

class ReplyAdapterRefresher implements Runnable
{
	final BoardDetailsActivity activity;
	
	ReplyAdapterRefresher(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try {
			if (activity.replyAdapter != null)
				activity.replyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("BoardDetailsActivity","notifyChangedReplyAdapter()");
		}
	}
}
