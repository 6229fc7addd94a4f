/*
 * Untitled confirmation dialog bound to one reply id and its BaseReplyActivity. The OK button
 * dismisses the dialog and then calls hideReplies on the activity with that id; cancel only
 * dismisses.
 */
package kr.co.sylatra.member.album.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.BaseReplyActivity;

public class ReplyDeleteDialog extends Dialog
		implements View.OnClickListener {

	private BaseReplyActivity activity = null;
	private long replyId = 0;

	/**
	 * The layout has to be set before findViewById, or the button lookups would find nothing.
	 */
	public ReplyDeleteDialog(BaseReplyActivity parentActivity,
			long selectedReplyId) {

		super(parentActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_dialog_reply_delete);

		activity = parentActivity;
		replyId = selectedReplyId;

		Button buttonDelete = (Button) findViewById(R.id.button_album_dialog_reply_delete_ok);
		Button buttonCancel = (Button) findViewById(R.id.button_album_dialog_reply_delete_cancel);
		buttonDelete.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
	}

	/**
	 * Clicks from views other than the two buttons fall through the switch and are ignored.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_album_dialog_reply_delete_ok:
			dismiss();
			activity.hideReplies(replyId);
			break;
		case R.id.button_album_dialog_reply_delete_cancel:
			dismiss();
			break;
		}
	}
}
