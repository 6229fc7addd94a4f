/*
 * Shows a title-less confirmation dialog for removing a board line, keeping the owning activity
 * and two ids from construction. OK closes the dialog and then passes schMapId and lineId to the
 * activity's onReplyUpdated. Cancel only closes it, and clicks from any other view are ignored.
 */
package kr.co.sylatra.member.board.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.BaseBoardReplyActivity;

public class BoardDeleteDialog extends Dialog implements
		android.view.View.OnClickListener {
	private BaseBoardReplyActivity activity = null;
	private long lineId = 0L;
	private long schMapId = 0L;

	public BoardDeleteDialog(BaseBoardReplyActivity activity, long schMapId,
			long lineId) {
		super(activity);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.board_dialog_delete);

		this.activity = activity;
		this.lineId = lineId;
		this.schMapId = schMapId;

		Button okButton = (Button) this
				.findViewById(R.id.button_album_dialog_album_delete_ok);
		Button cancelButton = (Button) this
				.findViewById(R.id.button_album_dialog_album_delete_cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_album_dialog_album_delete_ok:
			// Dismissal comes before the callback, so the dialog is already closing when the
			// activity reacts to this line.
			this.dismiss();
			this.activity.onReplyUpdated(this.schMapId, this.lineId);
			break;

		case R.id.button_album_dialog_album_delete_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
