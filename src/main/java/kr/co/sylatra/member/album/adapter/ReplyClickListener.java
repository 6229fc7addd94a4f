/*
 * Handles a click on a reply row by passing the reply to the activity's showReply. This happens
 * only when the writer is not the current member from getMidKey, the writer name is not blank and
 * the status is not 1.
 */
package kr.co.sylatra.member.album.adapter;

import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.album.data.ReplyEntry;

class ReplyClickListener implements View.OnClickListener {
	final AlbumReplyAdapter adapter;
	private final ReplyEntry reply;

	ReplyClickListener(AlbumReplyAdapter adapter, ReplyEntry reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view) {
		if (reply.getWriterId() != MemberApp.getInstance().getMidKey() && !reply.getWriterName().trim().equals("") && reply.getStatus() != 1) {
			adapter.activity.showReply(reply);
		}
	}
}
