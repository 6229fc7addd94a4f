/*
 * Holds the views of one text message row, finding each child by id from the stored row view on
 * its getter's first call and keeping it for reuse. Getters cover the name, message text, a status
 * area, the date, a progress bar, a retry button and a read label.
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

public class MeTextViewHolder extends ChatViewHolderBase {
	
	private View itemView = null;
	
	private RelativeLayout rootLayout = null;
	private LinearLayout bubbleLayout = null;
	private ImageView faceImage = null;
	private TextView nameText = null;
	
	private TextView contentText = null;
	
	private LinearLayout stateBgLayout = null;
	private TextView dateText = null;
	
	private ProgressBar progressBar = null;
	private ImageButton retryButton = null;
	private TextView readText = null;
	
	

	
	
	/**
	 * No lookups happen here; each child is resolved on its getter's first call.
	 */
	public MeTextViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	public TextView getNameText(){
		if(nameText == null)
			nameText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_text_me_name);
		return nameText;
	}
	
	public TextView getContentText(){
		if(contentText == null)
			contentText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_text_me_content);
		return contentText;
	}
	
	public LinearLayout getStateBgLayout(){
		// Cached independently of dateText, progressBar and readText, so each of those getters
		// still runs its own findViewById once.
		if(stateBgLayout == null)
			stateBgLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_text_me_state_bg);
		return stateBgLayout;
	}
	
	public TextView getDateText(){
		if(dateText == null)
			dateText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_text_me_state_date);
		return dateText;
	}
	
	public ProgressBar getProgressBar(){
		if(progressBar == null)
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_talk_msg_item_text_me_state_progress);
		return progressBar;
	}
	
	public ImageButton getRetryButton(){
		if(retryButton == null)
			retryButton = (ImageButton) itemView.findViewById(R.id.button_talk_msg_item_text_me_send_retry);
		return retryButton;
	}
	
	
	public TextView getReadText(){
		// Returns null, and searches again on the next call, if the row layout lacks this id.
		if(readText == null)
			readText = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_text_me_state_read);
		return readText;
	}

}
