/*
 * Passes a tapped sticker to the sticker view's listener and then hides the sticker view. With no
 * listener set, the tap does nothing and the view stays shown.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.StickerEntry;

class StickerClickListener implements View.OnClickListener {
    final ImStickerAdapter adapter;
	private final StickerEntry sticker;
	
	StickerClickListener(final ImStickerAdapter adapter, final StickerEntry sticker){
		this.adapter = adapter;
		this.sticker = sticker;
	}
	
	@Override
	public void onClick(View v){
		if(adapter.stickerView.getListener() != null){
			adapter.stickerView.getListener().onStickerClick(v, sticker);
			adapter.stickerView.setVisibility(View.GONE);
		}
	}
}
