package kr.co.sylatra.member.talk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import java.util.HashMap;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.talk.RoomGroupActivity;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberEntry;
import kr.co.sylatra.member.talk.dialog.RoomMenuDialog;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.MsgEntryManager;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.agent.UserRequest;

/**
 * Lists the current user's chat rooms straight from RoomAgent's room entries. Every step logs and
 * swallows its exceptions, so one bad row does not abort the list.
 */
public class RoomMineAdapter extends BaseAdapter implements ImageLoadListener {
	RoomGroupActivity activity = null;
	private HashMap bitmapCache = null;
	/**
	 * One shared holder serves all rows. getView sets it before calling the makeup helpers, which
	 * all draw into it, so those helpers must run only inside getView for the current row.
	 */
	RoomItemViewHolder holder = null;
	
	@Override
	public Object getItem(int position) {
		return getRoom(position);
	}
	
	public RoomMineAdapter(RoomGroupActivity activity) {
		
		this.activity = activity;
		bitmapCache = new HashMap();
	}
	
	/**
	 * Positions at or beyond getCount are not clickable.
	 */
	@Override
	public boolean isEnabled(int position){
		int count = getCount(); 
		if(position >= count) return false; 
		return super.isEnabled(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ChatRoom entry = getRoom(position);
			
			// A recycled view with no id (-1) is handled like no view, and a new row is inflated
			// and tagged.
			if (convertView == null || convertView.getId() == -1) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.talk_room_item_mine, parent, false);

				try{
					this.holder = new RoomItemViewHolder(convertView);
					convertView.setTag(this.holder);
				}catch (Exception e) {
			        Log.e("RoomMineAdapter", "getView()");
			        // If the holder cannot be built, the bare inflated row is returned unbound.
			        return convertView;
				}
			}else{
				holder = (RoomItemViewHolder)convertView.getTag();
			}

			try{
				// 채팅방 배경 설정
				makeupRoomColor(entry);
				
				// 방 이름 및 썸네일 처리 
				String subTitle = makeupRoomImage(entry);
				
				// 대화방 제목
				makeupRoomTitle(entry, subTitle);
				
				//  최근메시지
				makeupLastMsg(entry);
				
				// 읽지않은 수, 알림 표시
				makeupStatus(entry);
				
				// 클릭, 롱클릭	
				convertView.setOnClickListener(new RoomMineClickListener(this, entry));
				convertView.setOnLongClickListener(new RoomMineLongClickListener(this, entry));
			}catch (Exception e) {
		        Log.e("RoomMineAdapter", "getView()");
			}
			
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "getView()");
		}
		return convertView;
	}
	
	private void makeupRoomColor(ChatRoom entry){
		try{
			if(entry != null){
				// Seconds since the epoch, to compare with getReadAt. A room with getMuteUntil
				// above 0 and getReadAt later than now gets the tinted background.
				long now = System.currentTimeMillis() / 1000;
				if(entry.getMuteUntil() > 0 && entry.getReadAt() > now){
					int color = Color.parseColor("#faf8e3");
					holder.getBaseLayout().setBackgroundColor(color);
				}else{
					int color = Color.parseColor("#ffffff");
					holder.getBaseLayout().setBackgroundColor(color);
				}
			}
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "makeupRoomColor()");
		}
	}
	
	private String makeupRoomImage(ChatRoom entry){
		String subTitle = "";
		
		try{
			int res = 0;
			// Type 84 rooms show the owner's face. All other rooms show a group, company or grade
			// icon instead.
			if(entry.getTypeCode() == 84){
				
				holder.getPhotoBg().setVisibility(View.VISIBLE);
				holder.getSchoolPhotoBg().setVisibility(View.GONE);
				
				// An empty member list triggers a room-entry request, and the reply is routed to
				// the activity as third listener.
				if(entry.getMemberList().equals("")){
					ImPacketDispatcher.getInstance().setThirdListener(activity);
					RoomRequest agent = new RoomRequest();
					agent.requestRoomEntry(entry.getRoomNo());
				}
				
				long ownerId = entry.getOwnerIdRaw();
				
				MemberEntry member = entry.getOwner();
				
				// With no owner known, a placeholder name is shown and the owner's profile is
				// requested, with the reply routed to the activity.
				if(member != null) subTitle = member.getName();
				else{
					subTitle = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
					
					ImPacketDispatcher.getInstance().setThirdListener(activity);
					UserRequest agent = new UserRequest();
					agent.requestUserProfile(entry.getRoomNo(), ownerId);
				}
				
				// set bg
				res = TalkImageAgent.getDefaultBackground(0);
				holder.getPhotoBg().setBackgroundResource(res);
				
				// set photo (사진 또는 기본 아이콘)
				Bitmap cacheBitmap = member != null ? (Bitmap)bitmapCache.get(member.getJoinedAt()) : null;
				if(cacheBitmap != null) holder.getFacePhoto().setImageBitmap(cacheBitmap);
				else{
					holder.getFacePhoto().setImageResource(R.drawable.profile_pic_basic_chat);
					if(member != null) new TalkImageAgent().requestImageOriginal4Member(activity, this, member, holder.getFacePhoto());
				}
				
				// set listener
				holder.getFacePhoto().setOnTouchListener(TalkImageAgent.getPressTintListener());
				if(member != null) holder.getFacePhoto().setOnClickListener(new RoomMineProfileClickListener(this, member));
			}else{
				
				holder.getPhotoBg().setVisibility(View.GONE);
				holder.getSchoolPhotoBg().setVisibility(View.VISIBLE);
				
				OpenAddressItem addressItem =null;
				
				addressItem = OpenDbAgent.getGroup(entry.getSyncTime());
				// Rooms without an open-address group fall back to the member grade. A grade
				// outside 1 to 4 leaves res at 0.
				if(addressItem == null){
					int memberGrade = FriendAgent.getMemberGrade(entry.getSyncTime());
					switch(memberGrade){
						case 1: res = R.drawable.chat_list_btn_school_01; break;
						case 2: res = R.drawable.chat_list_btn_school_02; break;
						case 3: res = R.drawable.chat_list_btn_school_03; break;
						case 4: res = R.drawable.chat_list_btn_school_04; break;
					}
				}else{
					
					// Address type 0 gets the group icon; any other type gets the company icon.
					if(addressItem.getType() == 0) res = R.drawable.chat_list_btn_group;
					else res = R.drawable.chat_list_btn_company;
				}
				holder.getSchoolPhoto().setImageResource(res);
			} 
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "makeupRoomImage()");
		}
		
		return subTitle;
	}
	
	private void makeupRoomTitle(ChatRoom entry, String subTitle){
		try{
			if(entry != null){
				// Type 84 rooms are titled with the invite code instead of the room title.
				if(entry.getTypeCode() == 84){
					holder.getTitleName().setText(entry.getInviteCode());
				}else{
					holder.getTitleName().setText(entry.getTitle());
				}
			}
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "makeupRoomTitle()");
		}
	}
	
	private void makeupLastMsg(ChatRoom entry){
		try{
			if(entry != null){
				MsgEntryManager msgEntryManager = new MsgEntryManager();
				String lastMsg = msgEntryManager.systemMsgText(entry.getOwnerId(), entry.getRoomKind(), entry.getLastText());
				
				// An empty text from systemMsgText is replaced with a fixed unknown-message
				// notice.
				if(lastMsg.equals("")) lastMsg = "알 수 없는 메시지입니다.";
				
				holder.getLastMessage().setText(lastMsg);
			}
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "makeupLastMsg()");
		}
	}
	
	private void makeupStatus(ChatRoom entry){
		try{
			if(entry != null){

				// 인원
				if(entry.getTypeCode() == 84) holder.getMemberCountBg().setVisibility(View.GONE);
				else{
					holder.getMemberCountBg().setVisibility(View.VISIBLE);
					String count = TalkUtils.intToString(entry.getVisibleCount());
					holder.getMemberCount().setText(count);
				}
				
				// 알림
				if(entry.getUnreadCount() != 1) holder.getPush().setVisibility(View.VISIBLE);
				else holder.getPush().setVisibility(View.GONE);
				
				// 읽지 않은 메시지 숫자  
				if(entry.getUnreadTotal() > 0){
					holder.getNewCountBg().setVisibility(View.VISIBLE);
					holder.getNewCount().setText(TalkUtils.longToString(entry.getUnreadTotal()));
				}
				else{ holder.getNewCountBg().setVisibility(View.INVISIBLE); }
				
				// 시간
				String time = TalkHelper.toRelativeTime(entry.getJoinTime());
				holder.getLastMsgTime().setText(time);
			}
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "makeupStatus()");
		}
	}

	/**
	 * A failed connection refresh only shows a toast; the room still opens. A null entry or holder
	 * opens nothing.
	 */
	void setClickEvent4Item(final ChatRoom entry, RoomItemViewHolder holder){
		try{
			
				// 로그인되어 있지 않으면 안내 메시지 표시
				NetworkServiceManager manager = NetworkServiceManager.getInstance();
		        if(!manager.refreshConnection()){
		        	String message = activity.getString(R.string.talk_toast_txt_enterance_on_logout);
		        	TalkUtils.showToastShort(activity, message);
		        }
		        
		        if(entry != null && holder != null){
					
					RoomAgent service = RoomAgent.getInstance();
				    service.openRoomSplashActivityById(activity, entry.getRoomNo(), "RoomMineAdapter");
				}
	
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "setClickEvent4Item()");
		}
	}
	
	/**
	 * The window background is set to color 0, which is transparent, so only the dialog's own
	 * layout shows.
	 */
	final void setLongClickEvent(final ChatRoom entry, final RoomItemViewHolder holder){
		if(entry == null || holder == null) return;
		
		try{
			RoomMenuDialog dialog = new RoomMenuDialog(activity, entry);
			Window dialogWin = dialog.getWindow();
			dialogWin.setBackgroundDrawable(new ColorDrawable(0));
			dialog.show();
		}catch (Exception e) {
	        Log.e("RoomMineAdapter", "setLongClickEvent()");
		}
	}

	
	/**
	 * Returns 0 when RoomAgent has no entries or throws.
	 */
	@Override
	public int getCount() {
		int count = 0;
		try{
			if(RoomAgent.getInstance().getRoomEntries() != null) count = RoomAgent.getInstance().getRoomEntries().size();
		}catch (Exception e) {	
	        Log.e("RoomMineAdapter", "getCount()");
		}
		return count; 
	}

	/**
	 * There is no null or bounds check here, so the position must be below getCount.
	 */
	public ChatRoom getRoom(int position){
		return (ChatRoom) RoomAgent.getInstance().getRoomEntries().get(position);
	}
	
	/**
	 * Every row reports id 0, so item ids cannot tell rooms apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public void onLoaded(int type, long requestId, String url, Bitmap bitmap) {
		switch(type){
		
			// Types 11 to 13 cache the bitmap under requestId and redraw the list; other types are
			// ignored.
			case 11:
			case 12:
			case 13: 
			
				bitmapCache.put(requestId, bitmap);
				notifyDataSetChanged(); 
				break;
		}
	}
	
	@Override
	public void onLoadFailed(int what, long requestId, String url, Bitmap bitmap) {
	}
}
