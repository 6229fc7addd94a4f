/*
 * Handles a click on a reply's face picture by opening the writer's profile through FriendAgent,
 * with the adapter's activity as context. Only rows not shown as deleted get this listener.
 */
package kr.co.sylatra.member.album.adapter;

import android.view.View;

import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class FaceClickListener implements View.OnClickListener {
	final AlbumReplyAdapter adapter;
	private final ReplyEntry reply;

	FaceClickListener(AlbumReplyAdapter adapter, ReplyEntry reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view) {
		new FriendAgent().openProfile(adapter.activity, reply.getWriterId(), reply.getWriterName());
	}
}
