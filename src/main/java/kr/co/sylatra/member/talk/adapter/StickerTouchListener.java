/*
 * Gives a sticker cell a pressed highlight: ACTION_DOWN sets the given background resource and any
 * other action clears it.
 */
package kr.co.sylatra.member.talk.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class StickerTouchListener implements View.OnTouchListener {
    final ImStickerAdapter adapter;
	private final int backgroundRes;
	
	StickerTouchListener(final ImStickerAdapter adapter, final int backgroundRes){
		this.adapter = adapter;
		this.backgroundRes = backgroundRes;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event){
		
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(backgroundRes);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundDrawable(null);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundDrawable(null);
				break;
			// Moves also land here, so sliding a finger clears the highlight.
			default:
				v.setBackgroundDrawable(null);
				Log.d("ImStickerAdapter", "getTouchEffectOnParentView");
				break;
		}
		// Returning false leaves the event unconsumed, so the cell's click listener still fires.
		return false;
	}
}
