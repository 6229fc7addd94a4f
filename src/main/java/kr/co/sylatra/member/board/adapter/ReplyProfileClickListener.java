/*
 * Opens the profile of a reply's author on tap. For a blind profile, which BlindProfileChecker
 * judges from the reply kind, only a short toast is shown. A reply whose getExpireTime equals
 * getMidKey does nothing. Otherwise FriendAgent opens the profile with that getExpireTime value
 * and the author name.
 */
package kr.co.sylatra.member.board.adapter;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class ReplyProfileClickListener implements View.OnClickListener {

	final BoardReplyAdapter adapter;
	private final ReplyBoardEntry reply;

	ReplyProfileClickListener(BoardReplyAdapter adapter, ReplyBoardEntry reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		if (BlindProfileChecker.isBlindProfile(reply.getKind())) {
			Toast.makeText(
					adapter.activity,
					adapter.activity
							.getString(R.string.board_toast_msg_blind_profile),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (reply.getExpireTime() == MemberApp.getInstance().getMidKey()) {
			return;
		}

		FriendAgent agent = new FriendAgent();
		agent.openProfile(adapter.activity, reply.getExpireTime(),
				reply.getAuthorName());
	}
}
