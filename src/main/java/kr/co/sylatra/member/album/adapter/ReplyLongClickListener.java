/*
 * Handles a long press on a reply row. It opens a ReplyDeleteDialog for the reply's photo id when
 * the current member wrote the reply or matches the cover id of the activity's current reply.
 */
package kr.co.sylatra.member.album.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.album.dialog.ReplyDeleteDialog;

class ReplyLongClickListener implements View.OnLongClickListener {
	final AlbumReplyAdapter adapter;
	private final ReplyEntry reply;

	ReplyLongClickListener(AlbumReplyAdapter adapter, ReplyEntry reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}
		
	public boolean onLongClick(View v)
	{
		if (reply.getWriterId() == MemberApp.getInstance().getMidKey() || adapter.activity.getCurrentReply().getCoverId() == MemberApp.getInstance().getMidKey()) {
			ReplyDeleteDialog dlg = new ReplyDeleteDialog(adapter.activity, reply.getPhotoId());
			// The window background is made transparent before show, so only the dialog's own
			// layout is drawn.
			dlg.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT )); 
		    dlg.show();
		}
		// Returning false leaves the long press unconsumed, so Android may also deliver an
		// ordinary click to ReplyClickListener when the finger lifts.
		return false;
	}
}
