/*
 * Holds the views of one link message row and finds each child lazily: on first call a getter runs
 * findViewById on the stored row view, casts the result and caches it. Besides the name and date
 * it exposes a face image, an owner image, a content container and its text, a link area with its
 * text, a receive-setting label and a content image.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class OtherLinkViewHolder extends ChatViewHolderBase {
	
	private View itemView = null;
	
	private LinearLayout rootLayout = null;
	private LinearLayout bubbleLayout = null;
	
	private ImageView faceImage = null;
	
	private TextView nameText = null;
	
	private ImageView ownerImage = null;
	
	private LinearLayout contentLayout = null;
	private TextView contentText = null;
	
	
	private LinearLayout linkLayout = null;
	private TextView linkText = null;
	private TextView receiveSettingText = null;
	
	private ImageView contentImage = null;
	
	private TextView dateText = null;

	
	
	/**
	 * Stores the row view only; nothing is searched until a getter is called.
	 */
	public OtherLinkViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	public ImageView getFaceImage(){
		if(faceImage == null)
			faceImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_link_other_face);
		return faceImage;
	}
	
	public TextView getNameText(){
		if(nameText == null)
			nameText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_other_name);
		return nameText;
	}
	
	public ImageView getOwnerImage(){
		if(ownerImage == null)
			ownerImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_link_other_owner);
		return ownerImage;
	}
	
	public LinearLayout getContentLayout(){
		// Resolves the content container id; contentText is looked up by its own id and cached
		// separately.
		if(contentLayout == null)
			contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_link_other_content_bg);
		return contentLayout;
	}
	
	public TextView getContentText(){
		if(contentText == null)
			contentText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_other_content_text);
		return contentText;
	}
	
	public LinearLayout getLinkLayout(){
		// Cast to LinearLayout, so the id must name a LinearLayout in the row layout or the first
		// call throws ClassCastException.
		if(linkLayout == null)
			linkLayout = (LinearLayout) itemView.findViewById(R.id.textview_talk_msg_item_link_other_content_link);
		return linkLayout;
	}
	
	public TextView getLinkText(){
		if(linkText == null)
			linkText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_other_content_link_text);
		return linkText;
	}
	
	public TextView getReceiveSettingText(){
		// Cached like the others; a missing id leaves the field null and the lookup repeats on the
		// next call.
		if(receiveSettingText == null)
			receiveSettingText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_other_content_receive_setting);
		return receiveSettingText;
	}
	
	public ImageView getContentImage(){
		if(contentImage == null)
			contentImage = (ImageView) itemView.findViewById(R.id.imageivew_talk_msg_item_link_other_content_image);
		return contentImage;
	}
	
	public TextView getDateText(){
		if(dateText == null)
			dateText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_other_state_date);
		return dateText;
	}
	
	

}
