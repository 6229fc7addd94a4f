/*
 * Handles a tap on a reply row by passing the reply to the activity's onReplyReceived. The tap is
 * ignored when the reply's getExpireTime equals getMidKey, its author name is blank, its hit count
 * is 1, or it is kind 251 at position 0.
 */
package kr.co.sylatra.member.board.adapter;

import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;

class ReplyActionClickListener implements View.OnClickListener {

	final BoardReplyAdapter adapter;
	private final ReplyBoardEntry reply;
	final private int position;

	ReplyActionClickListener(BoardReplyAdapter adapter, ReplyBoardEntry reply,
			final int position) {
		this.adapter = adapter;
		this.reply = reply;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (reply.getExpireTime() == MemberApp.getInstance().getMidKey()
				|| reply.getAuthorName().trim().equals("")
				|| reply.getHitCount() == 1
				|| (reply.getKind() == 251 && position == 0)) {
			return;
		}

		adapter.activity.onReplyReceived(reply);
	}
}
