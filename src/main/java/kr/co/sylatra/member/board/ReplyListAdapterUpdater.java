/*
 * Runnable that attaches the reply adapter to the list view and refreshes it; a failure, such as a
 * null adapter, is only logged.
 */
package kr.co.sylatra.member.board;

import android.util.Log;

class ReplyListAdapterUpdater implements Runnable
{
	final BoardDetailsActivity activity;
	
	ReplyListAdapterUpdater(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try {
			activity.listView.setAdapter(activity.replyAdapter);
			activity.replyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("BoardDetailsActivity", "makeupListViewOnReply()");
		}
	}
}
