/*
 * Sends reaction 1 as a reply, but only while the detail screen's isLoaded flag is false. It then
 * shows a progress dialog that closes itself after one second.
 */
package kr.co.sylatra.member.board;

import android.view.View;

import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class BoardOptionOneClickListener implements View.OnClickListener {

	final BoardInfoLoadTask host;

	BoardOptionOneClickListener(BoardInfoLoadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		if (!host.activity.isLoaded) {
			String inputMessage = host.activity.replyHelper.makeReactionText(host.activity, 1);
			// Both reaction buttons pass 1 here; only the generated reaction text differs.
			host.activity.sendReply(inputMessage, 1);
			host.activity.onReplyAdded();
			// Each click stores a new dialog on the activity, replacing the previous reference.
			host.activity.progressDialog = new ProgressDialog2(host.activity);
			host.activity.progressDialog.dismissAfter(1000L);
			host.activity.progressDialog.show();
		}
	}
}
