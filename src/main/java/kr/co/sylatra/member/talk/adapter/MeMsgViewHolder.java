/*
 * Holds the views of a chat row for a message the current user sent: name, image content, upload
 * progress with its cancel button, a retry button, and date and read-state labels. Each getter
 * looks its view up in the row on its first call and caches it. Later binds of a recycled row then
 * skip the search.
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

public class MeMsgViewHolder extends ChatViewHolderBase
{
	/**
	 * The row's root view, the only place the getters search.
	 */
	private View itemView = null;
	private RelativeLayout meRoot = null;
	private LinearLayout meBubble = null;
	private ImageView meIcon = null;
	private TextView meName = null;
	private LinearLayout imageBg = null;
	private ImageView contentImage = null;
	private ProgressBar progressBar = null;
	private LinearLayout progressBg = null;
	private ImageButton progressCancel = null;
	private ImageButton sendRetry = null;
	private TextView stateDate = null;
	private TextView stateRead = null;
	
	/**
	 * itemView must be a row inflated from the layout that holds these ids. A getter whose id is
	 * absent returns null, and because its field stays null it searches again on every later call.
	 */
	public MeMsgViewHolder(View itemView)
	{
		this.itemView = itemView;
	}
	
	public TextView getName(){
		// Lazy lookup: only the first call pays for findViewById, and later calls return the
		// cached view.
		if(meName == null){
			meName = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_me_name);
		}
		return meName;
	}
	
	public LinearLayout getImageBg(){
		if(imageBg == null){
			imageBg = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_media_me_content_image_bg);
		}
		return imageBg;
	}

	public ImageView getContentImage(){
		if(contentImage == null){
			contentImage = (ImageView) itemView.findViewById(R.id.imageview_talk_msg_item_media_me_content_image);
		}
		return contentImage;
	}
	
	public LinearLayout getProgressBg(){
		if(progressBg == null){
			progressBg = (LinearLayout) itemView.findViewById(R.id.layout_talk_msg_item_media_me_progress_bg);
		}
		return progressBg;
	}
	
	/**
	 * The progress bar, its background and the cancel button each have their own getter, so a
	 * caller can show or hide each one on its own.
	 */
	public ProgressBar getProgress(){
		if(progressBar == null){
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_talk_msg_item_media_me_progress);
		}
		return progressBar;
	}

	public ImageButton getProgressCancel(){
		if(progressCancel == null){
			progressCancel = (ImageButton) itemView.findViewById(R.id.button_talk_msg_item_media_me_progress_cancel);
		}
		return progressCancel;
	}

	public ImageButton getSendRetry(){
		if(sendRetry == null){
			sendRetry = (ImageButton) itemView.findViewById(R.id.button_talk_msg_item_media_me_send_retry);
		}
		return sendRetry;
	}

	public TextView getStateDate(){
		if(stateDate == null){
			stateDate = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_me_state_date);
		}
		return stateDate;
	}
	
	public TextView getStateRead(){
		if(stateRead == null){
			stateRead = (TextView) itemView.findViewById(R.id.textview_talk_msg_item_media_me_state_read);
		}
		return stateRead;
	}

}
