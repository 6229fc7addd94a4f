/*
 * Shows a send-retry dialog for one chat message and its list position when tapped, built on the
 * adapter's activity.
 */
package kr.co.sylatra.member.talk.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.dialog.MsgSendRetryDialog;

class ImMsgDialogListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
	private final ChatMessage msg;
	private final int position;
	
	ImMsgDialogListener(final ImMsgAdapter adapter, final ChatMessage msg, final int position) {
	    this.adapter = adapter;
		this.msg = msg;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		MsgSendRetryDialog dialog = new MsgSendRetryDialog(adapter.activity, msg, position);
		Window dialogWin = dialog.getWindow();
		// Color 0 is fully transparent, so only the dialog's own layout shows instead of the
		// window's default background.
		dialogWin.setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
	}
}
