/*
 * Forwards a tap on the cancel button to the owning view's current callback, passing that view as
 * the one to remove.
 */
package kr.co.sylatra.member.board.view;

import android.util.Log;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final AttachedImageIconView owner;

	CancelClickListener(AttachedImageIconView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Log.e(AttachedImageIconView.logTag, "Cancel");
		owner.listener.onCancel(owner);
	}
}
