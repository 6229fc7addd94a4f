/*
 * Holds the views of one link message row and finds each child lazily: on a getter's first call it
 * runs findViewById on the stored row view, casts the result and caches it in the matching field,
 * so later calls return the same object without searching. Getters cover the name, text body, link
 * area and its text, an image, and a status area with progress bar, retry button, date and read
 * labels. The row view given to the constructor must be the inflated layout that holds these ids.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class MeLinkViewHolder extends ChatViewHolderBase {
	
	private View itemView = null;
	
	
	private RelativeLayout rootLayout = null;
	private LinearLayout bubbleLayout = null;
	private ImageView faceImage = null;
	
	private TextView nameText = null;
	
	private LinearLayout contentLayout = null;
	private TextView contentText = null;
	
	
	private LinearLayout linkLayout = null;
	private TextView linkText = null;
	
	private ImageView contentImage = null;
	
	
	
	private LinearLayout stateBgLayout = null;
	private ProgressBar progressBar = null;
	private ImageButton retryButton = null;
	private TextView dateText = null;
	private TextView readText = null;

	
	
	/**
	 * itemView must not be null, because every getter dereferences it on first use and would throw
	 * NullPointerException.
	 */
	public MeLinkViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	public TextView getNameText(){
		// Cached after the first successful lookup; if the id is absent the field stays null and
		// the search repeats on each call.
		if(nameText == null)
			nameText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_me_name);
		return nameText;
	}
	
	public TextView getContentText(){
		if(contentText == null)
			contentText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_me_content_text);
		return contentText;
	}
	
	public LinearLayout getLinkLayout(){
		// Cast to LinearLayout, so if the view under this id is another type the first call throws
		// ClassCastException.
		if(linkLayout == null)
			linkLayout = (LinearLayout) itemView.findViewById(R.id.textview_talk_msg_item_link_me_content_link);
		return linkLayout;
	}
	
	public TextView getLinkText(){
		if(linkText == null)
			linkText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_me_content_link_text);
		return linkText;
	}
	
	public ImageView getContentImage(){
		if(contentImage == null)
			contentImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_link_me_content_image);
		return contentImage;
	}
	
	public LinearLayout getStateBgLayout(){
		if(stateBgLayout == null)
			stateBgLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_link_me_state_bg);
		return stateBgLayout;
	}
	
	public ProgressBar getProgressBar(){
		if(progressBar == null)
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_talk_msg_item_link_me_state_progress);
		return progressBar;
	}
	
	public ImageButton getRetryButton(){
		if(retryButton == null)
			retryButton = (ImageButton) itemView.findViewById(R.id.button_talk_msg_item_link_me_send_retry);
		return retryButton;
	}
	
	public TextView getDateText(){
		if(dateText == null)
			dateText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_me_state_date);
		return dateText;
	}
	
	public TextView getReadText(){
		if(readText == null)
			readText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_link_me_state_read);
		return readText;
	}
	
	
	
	
}
