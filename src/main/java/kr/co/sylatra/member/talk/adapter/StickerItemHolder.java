/*
 * Caches the sticker image view of one grid cell, looking it up in the cell only on the first
 * getStickerImage call.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.ImageView;

import kr.co.sylatra.member.R;

public class StickerItemHolder
{
	private View itemView = null;
	private ImageView stickerImage = null;
	
	public StickerItemHolder(View itemView)
	{
		this.itemView = itemView;
	}
	
	public ImageView getStickerImage()
	{
		if(stickerImage == null){
			stickerImage = (ImageView)itemView.findViewById(R.id.imageview_talk_sticker_select_item_sticker);
		}
		return stickerImage;
	}

}
