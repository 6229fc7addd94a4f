/*
 * Hides the sticker panel, then loads messages with the true flag.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class ViewHideClickListener implements View.OnClickListener {

	final RoomEntryActivity activity;

	ViewHideClickListener(RoomEntryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.stickerLayout.setVisibility(View.GONE);
		activity.loadMessages(true);
	}
}
