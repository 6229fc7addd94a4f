/*
 * Callback receiving the clicked sticker's view and its StickerEntry.
 */
package kr.co.sylatra.member.talk.custom;

import android.view.View;

import kr.co.sylatra.member.talk.model.StickerEntry;

public interface StickerClickListener {
	public abstract void onStickerClick(View view, final StickerEntry entry);
}
