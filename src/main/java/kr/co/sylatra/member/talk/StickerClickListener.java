/*
 * Sends a tapped sticker through StickerSender and logs any failure; the sticker's file name is
 * logged before sending.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.talk.runnable.StickerSender;

class StickerClickListener
		implements
		kr.co.sylatra.member.talk.custom.StickerClickListener {

	final RoomEntryActivity activity;

	StickerClickListener(RoomEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStickerClick(
			View stickerLayout,
			kr.co.sylatra.member.talk.model.StickerEntry stickerEntry) {
		Log.d("RoomEntryActivity", stickerEntry.getFileName());
		try {
			new StickerSender(activity, stickerEntry).sendSticker();
		} catch (Exception e) {
			Log.e("RoomEntryActivity",
					"initViewOnSticker.setOnClickStickerListener()");
		}
	}
}
