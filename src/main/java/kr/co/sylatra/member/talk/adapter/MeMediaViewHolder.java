/*
 * Holds the views of one media message row and resolves them lazily by id from the stored row
 * view, caching each on first request. Getters expose the name label, the image container and
 * image, a progress area with bar and cancel button, a retry button, and date and read labels. A
 * field is searched again only while it is still null.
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

public class MeMediaViewHolder extends ChatViewHolderBase {
	
	private View itemView = null;
	
	private RelativeLayout rootLayout = null;
	private LinearLayout bubbleLayout = null;
	private ImageView faceImage = null;

	private TextView nameText = null;
	
	
	private LinearLayout imageBgLayout = null;
	private ImageView contentImage = null;

	private LinearLayout progressBgLayout = null;
	private ProgressBar progressBar = null;
	private ImageButton cancelButton = null;
	
	private ImageButton retryButton = null;
	private TextView readText = null;
	private TextView dateText = null;

	
	
	/**
	 * The holder keeps this row view for its lifetime; every lookup searches only within it, so it
	 * must be the inflated media row.
	 */
	public MeMediaViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	public TextView getNameText(){
		if(nameText == null)
			nameText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_me_name);
		return nameText;
	}
	
	public LinearLayout getImageBgLayout(){
		if(imageBgLayout == null)
			imageBgLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_media_me_content_image_bg);
		return imageBgLayout;
	}
	
	public ImageView getContentImage(){
		if(contentImage == null)
			contentImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_media_me_content_image);
		return contentImage;
	}
	
	public LinearLayout getProgressBgLayout(){
		// This getter and getProgressBar cache separately, so fetching the bar does not fill
		// progressBgLayout and each pays its own findViewById once.
		if(progressBgLayout == null)
			progressBgLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_media_me_progress_bg);
		return progressBgLayout;
	}
	
	
	public ProgressBar getProgressBar(){
		if(progressBar == null)
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_talk_msg_item_media_me_progress);
		return progressBar;
	}
	
	public ImageButton getCancelButton(){
		if(cancelButton == null)
			cancelButton = (ImageButton) itemView.findViewById(R.id.button_talk_msg_item_media_me_progress_cancel);
		return cancelButton;
	}
	

	
	public ImageButton getRetryButton(){
		// The retry button has its own id and field, separate from cancelButton in the progress
		// area.
		if(retryButton == null)
			retryButton = (ImageButton) itemView.findViewById(R.id.button_talk_msg_item_media_me_send_retry);
		return retryButton;
	}
	
	
	public TextView getDateText(){
		if(dateText == null)
			dateText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_me_state_date);
		return dateText;
	}
	
	public TextView getReadText(){
		if(readText == null)
			readText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_me_state_read);
		return readText;
	}
	
	
	
}
