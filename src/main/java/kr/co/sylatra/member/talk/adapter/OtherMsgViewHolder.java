/*
 * Holds the views of a chat row for a message from another member: face, name, owner mark, image
 * content and date. Each getter finds its view in the row once and caches it, so rebinding a
 * recycled row avoids repeated searches.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class OtherMsgViewHolder extends ChatViewHolderBase
{
	private View itemView = null;
	private LinearLayout otherRoot = null;
	private LinearLayout otherBubble = null;
	private ImageView face = null;
	private TextView name = null;
	private ImageView owner = null;
	private LinearLayout imageBg = null;
	private ImageView contentImage = null;
	private TextView stateDate = null;
	
	/**
	 * The row must come from the layout that holds these ids. A missing id makes its getter return
	 * null and search again on each later call.
	 */
	public OtherMsgViewHolder(View itemView)
	{
		this.itemView = itemView;
	}
	
	public ImageView getFace(){
		// This getter and every getter below follow the same cache-on-first-call pattern.
		if(face == null){
			face = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_media_other_face);
		}
		return face;
	}

	public TextView getName(){
		if(name == null){
			name = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_other_name);
		}
		return name;
	}
	
	public ImageView getOwner(){
		if(owner == null){
			owner = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_media_other_owner);
		}
		return owner;
	}
	
	public LinearLayout getImageBg(){
		if(imageBg == null){
			imageBg = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_media_other_content_image_bg);
		}
		return imageBg;
	}

	public ImageView getContentImage(){
		if(contentImage == null){
			contentImage = (ImageView) itemView.findViewById(R.id.imageivew_talk_msg_item_media_other_content_image);
		}
		return contentImage;
	}
	
	public TextView getStateDate(){
		if(stateDate == null){
			stateDate = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_other_state_date);
		}
		return stateDate;
	}
}
