/*
 * Binds the group-chat rooms handed in by RoomGroupActivity to list rows. getView fetches the
 * room, ensures the row has a RoomChannelViewHolder, then runs helpers that colour the row and
 * choose its icon. Further helpers write the last message, member count and lock state, and set
 * the enter button. Every helper except makeupButtonEnterance reads the shared holder field rather
 * than a parameter. setClickEvent4Item opens the room info screen through RoomAgent.
 */
package kr.co.sylatra.member.talk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.talk.RoomGroupActivity;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.MsgEntryManager;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * 단체대화방 목록 화면의 채팅방 항목을 표현하는 어댑터 클래스이다.
 */
public class RoomChannelAdapter extends BaseAdapter {

	/** 단체대화방 목록 화면 액티비티 */
	RoomGroupActivity		activity	= null;
	/** 단체대화방 엔트리 목록 */
	private ArrayList						rooms		= null;
	/** 항목의 UI를 보유하고 있는 홀더 */
	RoomChannelViewHolder	holder		= null;


	/**
	 * 생성자
	 * 
	 * @param paramActivity
	 * @param paramRooms
	 */
	public RoomChannelAdapter(RoomGroupActivity paramActivity, ArrayList paramRooms) {
		this.activity = paramActivity;
		this.rooms = paramRooms;
	}


	/**
	 * 활성 또는 비활성 상태로 설정하기 위하여 호출되는 메소드이다. 비활성 상태의 항목은 눌러도 아무런 반응이 없다.
	 */
	@Override
	public boolean isEnabled(int paramInt) {
		// Positions at or past the count are disabled, so taps there do nothing.
		if (paramInt >= getCount())
			return false;
		return super.isEnabled(paramInt);
	}


	/**
	 * 항목을 보여주기 위하여 호출되는 메소드이다.
	 */
	public View getView(int paramInt, View convertView, ViewGroup paramViewGrup) {
		View v = convertView;
		ChatRoom room= null;
		try {
			// 항목의 데이터를 추출한다.
			room = getRoom(paramInt);
			
			// A new row is inflated when none is recycled or the recycled view's id is -1
			// (View.NO_ID).
			if (v == null || v.getId() == -1) {
				// 레이아웃을 항목으로 사용하기 위하여 생성한다.
				LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.talk_room_item_channel, paramViewGrup, false);
				this.holder = new RoomChannelViewHolder(v);
				v.setTag(this.holder);
			}
			
			// holder is a field shared by the helpers below, so it must point at this row's holder
			// before they run; reading it from the tag covers both new and recycled rows.
			holder = (RoomChannelViewHolder) v.getTag();
			// 항목의 데이터를 화면에 설정한다.
			applyRoomColor(room);
			applyRoomImage(room);
			// A null room (position past the list) fails at getTitle. The outer catch only logs
			// it, so no listeners are attached and the view is returned as it stands.
			holder.getTitleNameText().setText(room.getTitle());
			makeupLastMsg(room);
			makeupStatus(room);
			makeupButtonEnterance(room, holder);
			
			v.setOnClickListener(new RoomChannelClickListener(this, room));
			v.setOnLongClickListener(new RoomChannelLongClickListener(this, room));
		} catch (Exception localException) {
			Log.e("RoomChannelAdapter", "getView()");
		}
		return v;
	}


	private void makeupLastMsg(ChatRoom roomEntry) {
		if (roomEntry == null)
			return;
		try {
			MsgEntryManager msgEntryManager = new MsgEntryManager();
			// systemMsgText builds the text from owner id, room kind and last text; an empty
			// result is replaced by a fixed fallback message.
			String lastMsg = msgEntryManager.systemMsgText(roomEntry.getOwnerId(), roomEntry.getRoomKind(), roomEntry.getLastText());
			if (lastMsg.equals("")) {
				lastMsg = "알 수 없는 메시지입니다.";
			}
			holder.getLastMsgText().setText(lastMsg);
		} catch (Exception localException) {
			Log.e("RoomChannelAdapter", "makeupLastMsg()");
		}
	}


	/**
	 * 항목 레이아웃의 화면 상태를 설정하기 위한 메소드이다.
	 * 
	 * @param room
	 */
	private void makeupStatus(ChatRoom room) {
		
		if (room == null)
			return;
		
		try {
			// The leader-name view shows the room's invite code.
			String ownerName = room.getInviteCode();
			holder.getLeaderNameText().setText(ownerName);
			
			// A pinned value of 1 shows the lock icon; any other value hides it.
			if (room.getPinned() == 1) {
				holder.getLockImage().setVisibility(View.VISIBLE);
			}else{
				holder.getLockImage().setVisibility(View.GONE);
			}
			// Type code 0x54 hides the member count; other rooms show visible/max, for example
			// 3/10.
			if(room.getTypeCode() == 0x54){
				holder.getStateBgLayout().setVisibility(View.GONE);
			}else{
				String statusMsg = new StringBuilder().append(TalkUtils.intToString(room.getVisibleCount())).append("/").append(TalkUtils.intToString(room.getMaxCount())).toString();
				holder.getMemberCountText().setText(statusMsg);
				holder.getStateBgLayout().setVisibility(View.VISIBLE);
			}
			
		} catch (Exception localException) {
			Log.e("RoomChannelAdapter", "makeupStatus()");
		}
	}


	/**
	 * 참여 버튼의 화면 상태를 설정하기 위한 메소드이다.
	 * 
	 * @param paramRoom
	 * @param paramViewHolder
	 */
	private void makeupButtonEnterance(ChatRoom paramRoom, RoomChannelViewHolder paramViewHolder) {
		try {
			int i = paramRoom.getMaxCount();
			int j = paramRoom.getVisibleCount();

			ChatRoom localRoom = RoomAgent.getInstance()
					.findRoomEntry(paramRoom.getRoomNo());

			// A room already known to RoomAgent counts as joined, and its button stays enabled
			// even when the room is full.
			if (localRoom != null) {
				paramViewHolder.getEnterButton()
						.setText("참여중");
				paramViewHolder.getEnterButton()
						.setEnabled(true);
			} else {
				// Only an exact match counts as full: max 10 with 10 visible gives FULL and a
				// disabled button, while 9 visible gives the enter label.
				if (j == i) {
					paramViewHolder.getEnterButton()
							.setText("FULL");
					paramViewHolder.getEnterButton()
							.setEnabled(false);
				} else {
					paramViewHolder.getEnterButton()
							.setText("입장");
					paramViewHolder.getEnterButton()
							.setEnabled(true);
				}
			}
			// 각 항목의 참여 버튼에 클릭 리스너를 부여한다.
			RoomChannelDetailClickListener localRoomChannelDetailActivity = new RoomChannelDetailClickListener(this, paramRoom);

			paramViewHolder.getEnterButton()
					.setOnClickListener(localRoomChannelDetailActivity);
		} catch (Exception localException) {
			Log.e("RoomChannelAdapter", "makeupButtonEnterance()");
		}
	}


	/**
	 * 단체대화방 엔트리의 클릭 이벤트를 처리하기 위한 메소드이다.
	 * 
	 * @param paramEntry
	 * @param paramView
	 */
	final void setClickEvent4Item(ChatRoom paramEntry, RoomChannelViewHolder paramView) {
		try {
			// The toast only warns and does not stop the method, so with both arguments non-null
			// the room info screen still opens.
			if(!NetworkServiceManager.getInstance().refreshConnection()){
				TalkUtils.showToastShort(this.activity, this.activity.getString(R.string.talk_toast_txt_enterance_on_logout));
			}
			if ((paramEntry == null) || (paramView == null)) {
				return;
			}
			
			RoomAgent.getInstance().openRoomInfoActivity(this.activity, paramEntry.getRoomNo());
		} catch (Exception localException) {
			Log.e("RoomChannelAdapter", "setClickEvent4Item()");
		}
	}


	final void setClickOnLongEvent4Item(ChatRoom paramEntry, RoomChannelViewHolder paramView) {
	}
	
	private void applyRoomColor(ChatRoom room){
		if (room != null) {
			try {
				// Both times are compared in seconds since the epoch.
				long currentTime = System.currentTimeMillis() / 1000;
				
				// Example: muteUntil 1 and readAt an hour after now give the tinted background;
				// muteUntil 0 or readAt in the past give white.
				if ((room.getMuteUntil() > 0) && (room.getReadAt() > currentTime)) {
					int color = Color.parseColor("#faf8e3");
					holder.getBaseLayout().setBackgroundColor(color);
				} else {
					int color = Color.parseColor("#ffffff");
					holder.getBaseLayout().setBackgroundColor(color);
				}
				
			} catch (Exception localException) {
				Log.e("RoomChannelAdapter", "makeupRoomColor()");
			}
		}
	}
	
	private void applyRoomImage(ChatRoom room){
		try {
			int imageId = R.drawable.chat_list_btn_school_03;
			// The room's sync time is used as a group id; a match picks the group icon for type 0
			// and the company icon for any other type.
			OpenAddressItem group = OpenDbAgent.getGroup(room.getSyncTime());
			if (group != null) {
				if (group.getType() == 0)
					imageId = R.drawable.chat_list_btn_group;
				else
					imageId = R.drawable.chat_list_btn_company;
			} else {
				// Without a group, grades 1, 2 and 4 pick their school icons; every other grade
				// keeps the default set above.
				switch (FriendAgent.getMemberGrade(room.getSyncTime())) {
				case 1:
					imageId = R.drawable.chat_list_btn_school_01;
					break;
				case 2:
					imageId = R.drawable.chat_list_btn_school_02;
					break;
				case 4:
					imageId = R.drawable.chat_list_btn_school_04;
				}
			}
			holder.getPhotoImage().setImageResource(imageId);
		} catch (Exception localException) {
			Log.e("RoomChannelAdapter", "makeupRoomImage()");
		}
	}
	
	
	/**
	 * 단체대화방 엔트리의 갯수를 반환한다.
	 */
	@Override
	public int getCount() {
		int i = 0;
		try {
			// A null list counts as empty.
			if(this.rooms != null){
				i = this.rooms.size();
			}
		} catch (Exception e) {
			Log.e("RoomChannelAdapter", "getCount()");
		}
		return i;
	}


	/**
	 * 단체대화방 엔트리의 데이터를 반환한다.
	 * 
	 * @param paramInt
	 */
	@Override
	public Object getItem(int paramInt) {
		return getRoom(paramInt);
	}


	/**
	 * 단체대화방 엔트리의 ID 값을 반환한다.
	 */
	@Override
	public long getItemId(int paramInt) {
		// Every row reports id 0, so ids do not tell rooms apart.
		return 0;
	}


	/**
	 * 인덱스에 대한 단체대화방 엔트리를 반환한다.
	 * 
	 * @param paramInt
	 *            : 목록 화면의 인덱스
	 */
	public ChatRoom getRoom(int paramInt) {
		// Returns null for a null list or an index at or past the size; a negative index is not
		// checked and makes ArrayList.get throw.
		if (this.rooms != null && this.rooms.size() > paramInt)
			return (ChatRoom) this.rooms.get(paramInt);
		return null;
	}

}
