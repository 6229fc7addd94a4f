/*
 * Holds the views of one channel list row and finds each lazily: a getter runs findViewById on the
 * stored row view the first time it is called and returns the cached view afterwards. It exposes
 * the base layout, photo, title, last message, a state area with member count, lock image and
 * leader name, and an enter button. It does not extend ChatViewHolderBase, so it carries no view
 * type.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class RoomChannelViewHolder {
	
	private View itemView = null;
	
	private LinearLayout baseLayout = null;
	private LinearLayout contentLayout = null;
	
	private ImageView photoImage = null;
	
	private TextView titleNameText = null;
	private TextView lastMsgText = null;
	
	private LinearLayout stateBgLayout = null;
	private TextView memberCountText = null;
	private ImageView lockImage = null;
	private TextView leaderNameText = null;
	
	private Button enterButton = null;
	
	
	/**
	 * Keeps the row view; no search runs until a getter is called.
	 */
	public RoomChannelViewHolder(View itemView){
		this.itemView = itemView;
	}
	
	public LinearLayout getBaseLayout(){
		if(baseLayout == null)
			baseLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_room_item_channel_base);
		return baseLayout;
	}
	
	public LinearLayout getStateBgLayout(){
		if(stateBgLayout == null)
			stateBgLayout = (LinearLayout) itemView.findViewById(R.id.layout_talk_room_item_channel_content_state_bg);
		return stateBgLayout;
	}
	
	public TextView getMemberCountText(){
		if(memberCountText == null)
			memberCountText = (TextView) itemView.findViewById(R.id.textview_talk_room_item_channel_content_member_count);
		return memberCountText;
	}
	
	public TextView getTitleNameText(){
		if(titleNameText == null)
			titleNameText = (TextView) itemView.findViewById(R.id.textview_talk_room_item_channel_content_title_name);
		return titleNameText;
	}
	
	public ImageView getPhotoImage(){
		if(photoImage == null)
			photoImage = (ImageView) itemView.findViewById(R.id.imageview_talk_room_item_channel_photo);
		return photoImage;
	}
	
	public TextView getLastMsgText(){
		if(lastMsgText == null)
			lastMsgText = (TextView) itemView.findViewById(R.id.textview_talk_room_item_channel_content_last_msg);
		return lastMsgText;
	}
	
	public ImageView getLockImage(){
		// A missing id leaves lockImage null and repeats the lookup on each call.
		if(lockImage == null)
			lockImage = (ImageView) itemView.findViewById(R.id.imageview_talk_room_item_channel_content_lock);
		return lockImage;
	}
	
	public TextView getLeaderNameText(){
		if(leaderNameText == null)
			leaderNameText = (TextView) itemView.findViewById(R.id.textview_talk_room_item_channel_content_leader_name);
		return leaderNameText;
	}
	
	public Button getEnterButton(){
		// Cast to Button, so the id must name a Button or a subclass, or the first call throws
		// ClassCastException.
		if(enterButton == null)
			enterButton = (Button) itemView.findViewById(R.id.button_talk_room_item_channel_right_enterance);
		return enterButton;
	}
}
