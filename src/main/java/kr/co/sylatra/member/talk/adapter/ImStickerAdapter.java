/*
 * Backs the sticker choices shown by StickerViewEx. Each StickerEntry's index serves both as the
 * drawable resource displayed and as the item id. getView recycles rows through a
 * StickerItemHolder kept in the view's tag, and attaches a press-highlight touch listener and a
 * click listener to every sticker image.
 */
package kr.co.sylatra.member.talk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.custom.StickerViewEx;
import kr.co.sylatra.member.talk.model.StickerEntry;

public class ImStickerAdapter extends BaseAdapter {
	
	StickerViewEx				stickerView	= null;
	private ArrayList	stickers	= null;
	
	
	public ImStickerAdapter(StickerViewEx paramStickerView, ArrayList paramArrayList) {
		this.stickerView = paramStickerView;
		this.stickers = paramArrayList;
	}
	
	
	/**
	 *	항목을 보여주기 위하여 호출되는 메소드이다.
	 */
	@Override
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		StickerItemHolder holder= null;
		StickerEntry sticker = (StickerEntry) getItem(paramInt);
		// Recycled views carry their holder in the tag, so inflation happens only for new views.
		if (convertView == null) {
			LayoutInflater inflater	= (LayoutInflater) stickerView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView					= inflater.inflate(R.layout.talk_sticker_select_item, paramViewGroup, false);
			holder						= new StickerItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StickerItemHolder) convertView.getTag();
		}
		
		holder.getStickerImage().setImageResource(sticker.getIndex());
		// Both listeners are set on every bind so a recycled image acts on its current sticker;
		// the touch listener carries the sticker_press_bg drawable for the pressed state.
		holder.getStickerImage().setOnTouchListener(this.getPressTouchListener(R.drawable.sticker_press_bg));
		holder.getStickerImage().setOnClickListener(new StickerClickListener(this, sticker));
		
		return convertView;
	}
	
	
	private View.OnTouchListener getPressTouchListener(int paramInt){
		View.OnTouchListener listener = new StickerTouchListener(this, paramInt);
		return listener;
	}
	
	
	/**
	 *	항목의 총 개수를 반환한다.
	 */
	@Override
	public int getCount() {
		// A null list counts as empty.
		return this.stickers == null ? 0 : this.stickers.size();
	}
	
	
	@Override
	public boolean isEnabled(int paramInt) {
		return super.isEnabled(paramInt);
	}
	
	
	/**
	 *	항목의 데이터를 반환한다.
	 */
	@Override
	public Object getItem(int paramInt) {
		// Only a null list is guarded; an index at or past the size makes ArrayList.get throw.
		return this.stickers == null ? null : this.stickers.get(paramInt);
	}
	
	
	/**
	 *	항목의 ID 값을 반환한다.
	 */
	@Override
	public long getItemId(int paramInt) {
		StickerEntry entry = (StickerEntry) getItem(paramInt);
		// Uses the same index as the image resource; a null entry gives 0.
		return entry == null ? 0 : entry.getIndex();
	}

}
