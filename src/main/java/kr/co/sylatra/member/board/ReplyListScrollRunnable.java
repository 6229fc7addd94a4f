/*
 * Runnable that puts the list view in always-scroll transcript mode, so the list jumps to its last
 * item whenever its data changes.
 */
package kr.co.sylatra.member.board;

import android.util.Log;
import android.widget.ListView;

class ReplyListScrollRunnable implements Runnable
{
	final BoardDetailsActivity activity;
	
	ReplyListScrollRunnable(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try {
			activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		} catch (Exception e) {
			Log.e("BoardDetailsActivity", "setLastPositionOnmListViewReply()");
		}
	}
}
