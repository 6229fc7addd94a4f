/*
 * Opens a reply delete dialog on long press. The reply is fetched from the adapter by the position
 * captured at construction. The dialog appears only when the reply's getExpireTime, or that of the
 * activity's current reply, equals getMidKey; it gets the reply's parent id and a transparent
 * window background. Any exception is logged, and the long press is always reported as not
 * consumed.
 */
package kr.co.sylatra.member.board.adapter;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.board.dialog.ReplyDeleteDialog;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;

class ReplyLongClickListener implements View.OnLongClickListener {

	final BoardReplyAdapter adapter;
	final private int position;

	ReplyLongClickListener(BoardReplyAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			ReplyBoardEntry replay = adapter.getReply(position);
			if (replay != null) {
				// only the reply's author or the board entry's writer may delete it
				if ((replay.getExpireTime() == MemberApp.getInstance()
						.getMidKey())
						|| (adapter.activity.getCurrentReply().getExpireTime() == MemberApp
								.getInstance().getMidKey())) {
					ReplyDeleteDialog dlg = new ReplyDeleteDialog(
							adapter.activity, replay.getParentId());
					dlg.getWindow().setBackgroundDrawable(
							new ColorDrawable(0x00000000));
					dlg.show();
				}
			}
		} catch (Exception e) {
			Log.e("BoardReplyAdapter",
					"linearLayoutContentBg.setOnLongClickListener");
		}
		return false;
	}
}
