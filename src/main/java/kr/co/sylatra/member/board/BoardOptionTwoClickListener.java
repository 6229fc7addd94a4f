/*
 * Works like the first reaction button but builds the text for reaction 2. Nothing happens while
 * isLoaded is true.
 */
package kr.co.sylatra.member.board;

import android.view.View;

import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class BoardOptionTwoClickListener implements View.OnClickListener {

	final BoardInfoLoadTask host;

	BoardOptionTwoClickListener(BoardInfoLoadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		if (!host.activity.isLoaded) {
			String inputMessage = host.activity.replyHelper.makeReactionText(host.activity, 2);
			host.activity.sendReply(inputMessage, 1);
			host.activity.onReplyAdded();
			host.activity.progressDialog = new ProgressDialog2(host.activity);
			host.activity.progressDialog.dismissAfter(1000L);
			host.activity.progressDialog.show();
		}
	}
}
