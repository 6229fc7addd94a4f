/*
 * Asks for confirmation before removing one reply, keeping the owning activity and the reply id
 * from construction. OK closes the dialog and then calls onReplyRemoved with that id. Cancel only
 * closes it, and clicks from any other view are ignored.
 */
package kr.co.sylatra.member.board.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.BaseBoardReplyActivity;

public class ReplyDeleteDialog extends Dialog implements
		android.view.View.OnClickListener {
	private BaseBoardReplyActivity activity = null;
	private long replyId = 0L;

	public ReplyDeleteDialog(BaseBoardReplyActivity activity, long replyId) {
		super(activity);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.board_dialog_reply_delete);

		this.activity = activity;
		this.replyId = replyId;

		Button okButton = (Button) this
				.findViewById(R.id.button_album_dialog_reply_delete_ok);
		Button cancelButton = (Button) this
				.findViewById(R.id.button_album_dialog_reply_delete_cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_album_dialog_reply_delete_ok:
			// Dismissal happens first, so the activity handles the reply removal while the dialog
			// is already closing.
			this.dismiss();
			this.activity.onReplyRemoved(this.replyId);
			break;

		case R.id.button_album_dialog_reply_delete_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
