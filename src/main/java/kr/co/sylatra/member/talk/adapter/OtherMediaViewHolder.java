/*
 * Holds the views of one media message row and resolves each child by id on its getter's first
 * call, caching it for later calls. It exposes the face, name and owner views, the image container
 * and image, and the date label.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class OtherMediaViewHolder extends ChatViewHolderBase {
	
	private View itemView = null;
	
	private LinearLayout rootLayout = null;
	private LinearLayout bubbleLayout = null;
	
	private ImageView faceImage = null;
	private TextView nameText = null;
	private ImageView ownerImage = null;
	
	private LinearLayout imageBgLayout = null;
	private ImageView contentImage = null;
	
	private TextView dateText = null;
	
	
	/**
	 * Keeps the row view; getters search only inside it.
	 */
	public OtherMediaViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	
	public ImageView getFaceImage(){
		if(faceImage == null)
			faceImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_media_other_face);
		return faceImage;
	}
	
	public TextView getNameText(){
		if(nameText == null)
			nameText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_other_name);
		return nameText;
	}
	
	public ImageView getOwnerImage(){
		if(ownerImage == null)
			ownerImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_media_other_owner);
		return ownerImage;
	}
	
	
	public LinearLayout getImageBgLayout(){
		// Cast to LinearLayout; another view type under this id makes the first call throw
		// ClassCastException, and a missing id returns null each time.
		if(imageBgLayout == null)
			imageBgLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_media_other_content_image_bg);
		return imageBgLayout;
	}
	
	public ImageView getContentImage(){
		if(contentImage == null)
			contentImage = (ImageView) itemView.findViewById(R.id.imageivew_talk_msg_item_media_other_content_image);
		return contentImage;
	}
	
	public TextView getDateText(){
		if(dateText == null)
			dateText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_other_state_date);
		return dateText;
	}
}
