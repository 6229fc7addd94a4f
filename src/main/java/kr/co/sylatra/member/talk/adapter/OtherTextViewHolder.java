/*
 * Holds the views of one text message row, finding the message text, name, owner image, face image
 * and date by id on first request and caching each result. Lookups run against the row view given
 * to the constructor.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class OtherTextViewHolder extends ChatViewHolderBase {
	
	private View itemView = null;
	
	private LinearLayout rootLayout = null;
	private LinearLayout bubbleLayout = null;
	
	private ImageView faceImage = null;
	
	private TextView nameText = null;
	
	private ImageView ownerImage = null;
	
	private TextView contentText = null;
	private TextView dateText = null;
	

	
	
	/**
	 * Stores the row view; no lookup runs until a getter is called.
	 */
	public OtherTextViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	public TextView getContentText(){
		// If the id is missing, findViewById returns null, so the field stays null and the search
		// repeats on each call.
		if(contentText == null)
			contentText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_text_other_content);
		return contentText;
	}
	
	public TextView getNameText(){
		if(nameText == null)
			nameText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_text_other_name);
		return nameText;
	}
	
	public ImageView getOwnerImage(){
		if(ownerImage == null)
			ownerImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_text_other_owner);
		return ownerImage;
	}
	
	public ImageView getFaceImage(){
		if(faceImage == null)
			faceImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_text_other_face);
		return faceImage;
	}
	
	public TextView getDateText(){
		if(dateText == null)
			dateText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_text_other_state_date);
		return dateText;
	}
}
