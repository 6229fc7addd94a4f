/*
 * Forwards a tap on the thumbnail to the owning view's callback with its imageUrl, read at click
 * time so later loads are reflected.
 */
package kr.co.sylatra.member.board.view;

import android.util.Log;
import android.view.View;

class DetailImageClickListener implements View.OnClickListener {

	final AttachedImageIconView owner;

	DetailImageClickListener(AttachedImageIconView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		Log.e(AttachedImageIconView.logTag, "show detail image :" + owner.imageUrl);
		owner.listener.onImageClick(owner.imageUrl);
	}
}
