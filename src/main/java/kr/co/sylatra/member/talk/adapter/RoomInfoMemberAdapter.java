/*
 * Lists a chat room's members with photo, name, message text, owner and self marks, and a kick
 * button. Rows bind from the members list given to the constructor. Photos come from a per-adapter
 * cache keyed by each member's getJoinedAt value. A missing photo starts a TalkImageAgent request
 * whose result comes back through onLoaded, which stores the bitmap and calls notifyDataSetChanged
 * so getView runs again and finds it.
 */
package kr.co.sylatra.member.talk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberEntry;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

public class RoomInfoMemberAdapter extends BaseAdapter implements ImageLoadListener {

	Activity activity = null;
	ChatRoom room = null;
	
	private HashMap bitmapCache = null;
	private ArrayList members = new ArrayList();
	
	public RoomInfoMemberAdapter(Activity activity, ChatRoom room, ArrayList members) {
		
		this.activity = activity;
		this.room = room;
		
		bitmapCache = new HashMap();
		
		// The list is kept as passed, not copied, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.members = members;
	}
	
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, and getView then returns a null view instead of a row.
		if(position < 0 || position >= members.size()) return null;
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (ViewGroup) inflater.inflate(R.layout.talk_room_info_member_item, parent, false);
		}
		
		MemberEntry member = (MemberEntry) getItem(position);
		if(member == null) {
			convertView = null;
		}else{
			
			ViewGroup memberItem = (ViewGroup) convertView.findViewById(R.id.layout_talk_room_info_member_item_photo_bg);
			// A new listener is set on every bind, because a recycled row would otherwise keep the
			// previous member.
			memberItem.setOnClickListener(new RoomInfoMemberClickListener(this, member));
			
			// 사진
			ImageView photo = (ImageView)convertView.findViewById(R.id.imageview_talk_room_info_member_item_photo);
			
			// Example: for a member whose getJoinedAt is 42 with no entry yet, the default picture
			// shows and a load is requested. onLoaded(11, 42, ...) then stores the bitmap under 42
			// and refreshes, and the next bind shows it.
			Bitmap cacheBitmap = (Bitmap)this.bitmapCache.get(member.getJoinedAt());
			if(cacheBitmap != null) photo.setImageBitmap(cacheBitmap);
			else{
				// The placeholder is set first so a recycled row does not show the previous
				// member's photo while loading.
				photo.setImageResource(R.drawable.profile_pic_basic_chat);
				TalkImageAgent photoImage = new TalkImageAgent();
				photoImage.requestImageOriginal4Member(activity, this, member, photo);
			}
			
			// 닉네임
			TextView name = (TextView)convertView.findViewById(R.id.textview_talk_room_info_member_item_name);
			name.setText(member.getName());
			
			// 방장
			ImageView owner = (ImageView)convertView.findViewById(R.id.imageview_talk_room_info_member_item_owner);
			if(room.getOwnerId() == member.getJoinedAt()) owner.setVisibility(View.VISIBLE);
			else owner.setVisibility(View.GONE);
			
			// me
			ImageView me = (ImageView)convertView.findViewById(R.id.imageview_talk_room_info_member_item_me);
			if(MemberApp.getInstance().getMidKey() == member.getJoinedAt()) me.setVisibility(View.VISIBLE);
			else me.setVisibility(View.GONE);
			
			// 프로필 메시지
			TextView message = (TextView)convertView.findViewById(R.id.textview_talk_room_info_member_item_message);
			message.setText(member.getNickname());
			
			Button kickButton = (Button)convertView.findViewById(R.id.button_talk_room_info_member_item_right_kickoff);
			
			// 본인이 방장이면 다른 멤버에게 강퇴 버튼 보여줌
			if(room.getOwnerId() == MemberApp.getInstance().getMidKey()
					&& member.getJoinedAt() != MemberApp.getInstance().getMidKey()){
				kickButton.setVisibility(View.VISIBLE);
				kickButton.setOnClickListener(new RoomInfoMemberOptionClickListener(this, member));
			}else{
				kickButton.setVisibility(View.GONE);
			}
			
			me.setImageResource(R.drawable.gallery_ico_me_03);
		}
		
		return convertView;
	}
	
	@Override
	public void onLoaded(int what, long userId, String url, Bitmap bitmap) {
		

		switch(what){
		
			// Only request codes 11 and 12 are cached; other codes are ignored.
			case 11:
			case 12: 
				
				bitmapCache.put(userId, bitmap);
				notifyDataSetChanged(); 
				break;
				
		}
		
	}
	
	@Override
	public void onLoadFailed(int what, long requestId, String url, Bitmap bitmap) {
	}
}
