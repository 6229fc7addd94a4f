package kr.co.sylatra.member.notification;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class NotificationAdapter extends BaseAdapter implements View.OnClickListener {
	final NotificationAct activity;

	private ViewGroup photoFrame;
	private ImageView photoImage;
	private ImageView relationBar1;
	private ImageView relationBar2;
	private ImageView relationBar3;
	private ImageView relationBar4;
	private TextView messageText;
	private TextView dateText;
		
	private TextView expText;
	private Button admitButton;
	private ImageView moreSeeView;
	private Button deleteButton;
	
	private Vector items = new Vector();

	NotificationAdapter(NotificationAct _activity) {
		super();
		activity = _activity;
	}
	
	public void setItems(Vector _notiItems) {
		if(items != null) {
			items.clear();
		}
		
		for(NotificationItem newNotiItem : (Vector<NotificationItem>) _notiItems) {
			boolean isProsessDuplication = false;
			
			Iterator<NotificationItem> oldNotiItems= items.iterator();
			while(oldNotiItems.hasNext()) {
				NotificationItem oldNotiItem = oldNotiItems.next();

				isProsessDuplication
				= newNotiItem.type == oldNotiItem.type && newNotiItem.targetUserId == oldNotiItem.targetUserId
				&& (newNotiItem.type == 10 || newNotiItem.type == 20 || newNotiItem.type == 30);
				
				if(isProsessDuplication) {
					break;
				}
			}
			
			if(!isProsessDuplication) {
				// 연락처 처리 완료시 주소록에 추가
				if(newNotiItem.type == 21) {
					kr.co.valtalia.data.LongIntMap userIds = new kr.co.valtalia.data.LongIntMap();
					userIds.put(newNotiItem.targetUserId, 1);
					
					MemberApp.getInstance().addressWorker.updatePhoneOpenFlags(userIds, 0);
				}
				items.add(newNotiItem);
			}
		}
		
		notifyDataSetChanged();
		_notiItems.clear();
	}
	
	public void addItems(Vector _notiItems) {		
		for(NotificationItem newNotiItem : (Vector<NotificationItem>) _notiItems) {
			boolean isProsessDuplication = false;
			
			Iterator<NotificationItem> oldNotiItems= items.iterator();
			while(oldNotiItems.hasNext()) {
				NotificationItem oldNotiItem = oldNotiItems.next();
				
				if(newNotiItem.notificationId == oldNotiItem.notificationId) {
					isProsessDuplication = true;
					break;
				}
				
				isProsessDuplication
				= newNotiItem.type == oldNotiItem.type && newNotiItem.targetUserId == oldNotiItem.targetUserId
				&& (newNotiItem.type == 10 || newNotiItem.type == 20 || newNotiItem.type == 30);
				
				if(isProsessDuplication) {
					break;
				}
			}
			
			if(!isProsessDuplication) {
				// 연락처 처리 완료시 주소록에 추가
				if(newNotiItem.type == 21) {
					kr.co.valtalia.data.LongIntMap userIds = new kr.co.valtalia.data.LongIntMap();
					userIds.put(newNotiItem.targetUserId, 1);
					MemberApp.getInstance().addressWorker.updatePhoneOpenFlags(userIds, 0);
				}
				items.add(newNotiItem);
			}
		}
		
		notifyDataSetChanged();
		_notiItems.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		if(position < 0 || position >= items.size()) {
			return null;
		} else {
			return items.get(position);
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void removeItem(int position) {
		if(position >= 0 && position < items.size()) {
			items.remove(position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup view = null;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (ViewGroup) inflater.inflate(R.layout.notification_act_listrow, parent, false);
		} else {
			view = (ViewGroup) convertView;
		}
		
		NotificationItem notiItem = (NotificationItem)getItem(position);
							
		if(notiItem != null) {
						
			photoFrame = (ViewGroup)view.findViewById(R.id.photoFrameLayout);
			photoImage = (ImageView)view.findViewById(R.id.photoIv);
			relationBar1 = (ImageView)view.findViewById(R.id.relationBar1);
			relationBar2 = (ImageView)view.findViewById(R.id.relationBar2);
			relationBar3 = (ImageView)view.findViewById(R.id.relationBar3);
			relationBar4 = (ImageView)view.findViewById(R.id.relationBar4);
			messageText = (TextView)view.findViewById(R.id.messageTv);
			dateText = (TextView)view.findViewById(R.id.dateTv);
						
			expText   = (TextView)view.findViewById(R.id.expTv);
			admitButton  = (Button)view.findViewById(R.id.admitBtn);
			moreSeeView = (ImageView)view.findViewById(R.id.moreSeeView);
			deleteButton    = (Button)view.findViewById(R.id.deleteBtn);
			
			admitButton.setVisibility(View.GONE);
			moreSeeView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			
			admitButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			admitButton.setTag(Integer.valueOf(position));
			deleteButton.setTag(Integer.valueOf(position));
			
			String messageString = "";
			
			// 인맥 표시
			relationBar1.setVisibility(View.INVISIBLE);
			relationBar2.setVisibility(View.INVISIBLE);
			relationBar3.setVisibility(View.INVISIBLE);
			relationBar4.setVisibility(View.INVISIBLE);
			
			if(notiItem.deletable)  {
				deleteButton.setVisibility(View.VISIBLE);
				admitButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.GONE);
				admitButton.setVisibility(View.GONE);
			}
			
			expText.setVisibility(View.GONE);
			
			if(notiItem.type == 10){			
				if(notiItem.direction == 1){
					messageString = String.format(activity.getString(R.string.msg_received_make_friend_for_noti), notiItem.userName);									
				}else{
					expText.setVisibility(View.VISIBLE);
					messageString = String.format(activity.getString(R.string.msg_received_recv_make_friend_for_noti), notiItem.userName);									
					if(!notiItem.deletable)  {						
						admitButton.setVisibility(View.VISIBLE);
					}
				}															
			}else if(notiItem.type == 11) {
				messageString = String.format(activity.getString(R.string.msg_received_make_friend_for_noti), notiItem.userName);
			}else if(notiItem.type == 20){
				
				if(notiItem.direction == 1){
					messageString = String.format(activity.getString(R.string.msg_received_succeed_exchange_contact_for_noti), notiItem.userName);
				}else{
					expText.setVisibility(View.VISIBLE);
					messageString = String.format(activity.getString(R.string.msg_received_req_exchange_contact_for_noti), notiItem.userName);
					if(!notiItem.deletable)  {						
						admitButton.setVisibility(View.VISIBLE);
					}	
				}
			}else if(notiItem.type == 21){
				messageString = String.format(activity.getString(R.string.msg_received_succeed_exchange_contact_for_noti), notiItem.userName);
			}
			else if(notiItem.type == 30){												
				if(notiItem.direction == 1){
					messageString = String.format(activity.getString(R.string.msg_received_you_confirmed_req_chat_from_someone), notiItem.userName);
				}else{
					expText.setVisibility(View.VISIBLE);
					messageString = String.format(activity.getString(R.string.msg_received_req_chat_for_noti), notiItem.userName);
					if(!notiItem.deletable)  {						
						admitButton.setVisibility(View.VISIBLE);
					}
				}					
			}else if(notiItem.type == 101){
				messageString = String.format(activity.getString(R.string.msg_received_cool_for_noti), notiItem.userName, MemberApp.getInstance().getUserToken()); 					
			}else if(notiItem.type == 111){
				String completedAuthName = notiItem.authName;							
				if(notiItem.affiliationCode > 0) {
					completedAuthName += " " + notiItem.affiliationName;
				}
								
				messageString = String.format(activity.getString(R.string.msg_received_succeed_auth_for_noti), notiItem.userName, completedAuthName);
			}else if(notiItem.type == 121){
				if(notiItem.replyFlag == 1){
					if(notiItem.subType == 2144440000L){
						messageString = String.format("%s님이 내 방명록에 글을 남겼습니다. \"%s%s\"", notiItem.userName, notiItem.userName, notiItem.commentText);
					}else{
						messageString = String.format("%s님이 내 앨범 사진에 댓글을 남겼습니다. \"%s%s\"", notiItem.userName, notiItem.userName, notiItem.commentText);
					}
				}else{
					if(notiItem.subType == 2144440000L){
						messageString = String.format(activity.getString(R.string.msg_received_guestbook_comment_for_noti), notiItem.userName);							

						if(!TextUtils.isEmpty(notiItem.commentText)) {
							messageString += "\'" + notiItem.commentText+"\'";
						}
					}else{
						messageString = String.format(activity.getString(R.string.msg_received_album_comment_for_noti), notiItem.userName);							
						if(!TextUtils.isEmpty(notiItem.commentText)) {
							messageString += "\'" + notiItem.commentText+"\'";
						}
					}
				}
			}else if(notiItem.type == 122){
				if(notiItem.replyFlag == 1){
					messageString = String.format("%s님이 내 댓글에 댓글을 남겼습니다. \"%s%s\"", notiItem.userName, notiItem.userName, notiItem.commentText);
				}else{
					messageString = String.format(activity.getString(R.string.msg_received_re_comment_at_my_comment_for_noti), notiItem.userName);
					
					if(!TextUtils.isEmpty(notiItem.commentText)) {
						messageString += "\'" + notiItem.commentText+"\'";
					}
				}
			}else if(notiItem.type == 5000){
				// 메시지 없이 알림 아이콘만 표시
			}else if(notiItem.type == 5001){
				
				try {
					String schoolCodeStr = String.valueOf(notiItem.schoolCode);
					int grade = notiItem.grade;
					
					if(schoolCodeStr.length() > 0 && grade > 0) {
						switch(schoolCodeStr.charAt(0)) {
						case '\u0004':
							messageString = String.format(activity.getString(R.string.msg_received_you_are_wrong_school_member2_for_noti), notiItem.authName, notiItem.grade % 100);
							break;
						default:
							messageString = String.format(activity.getString(R.string.msg_received_you_are_wrong_school_member1_for_noti), notiItem.authName, notiItem.grade % 100);
							
							break;
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(notiItem.type == 131){
				if(notiItem.replyFlag == 1)
					messageString = String.format(activity.getString(R.string.msg_received_leave_reaction_myboard_for_noti), notiItem.userName, notiItem.userName, notiItem.commentText);
				else
					messageString = String.format(activity.getString(R.string.msg_received_leave_msg_myboard_for_noti), notiItem.userName, notiItem.commentText);
			}else if(notiItem.type == 132){
				messageString = String.format(activity.getString(R.string.msg_received_leave_comment_myboard_for_noti), notiItem.userName, notiItem.commentText);
			}else if( (notiItem.type == 133) || (notiItem.type == 137) ){
					
				if(notiItem.replyKind == 0)
					messageString = String.format(activity.getString(R.string.msg_received_attention_for_noti), notiItem.extraName, notiItem.userName, notiItem.boardTitle);
				else if(notiItem.groupType == 0)
					messageString = String.format(activity.getString(R.string.msg_received_attention_group_for_noti), notiItem.extraName, notiItem.userName, notiItem.boardTitle);
				else
					messageString = String.format(activity.getString(R.string.msg_received_attention_company_for_noti), notiItem.extraName, notiItem.userName, notiItem.boardTitle);
			}else if(notiItem.type == 134){
				messageString = String.format(activity.getString(R.string.msg_received_be_reported_myborad_for_noti), notiItem.reportCount, 3, notiItem.boardTitle);
			}else if(notiItem.type == 135){
				messageString = String.format(activity.getString(R.string.msg_received_be_blind_myboard_for_noti), notiItem.reportCount, notiItem.boardTitle);
			}else if( (notiItem.type == 136) || (notiItem.type == 138) ){
				if(notiItem.replyKind == 0)
					messageString = String.format(activity.getString(R.string.msg_received_do_reply_for_noti), notiItem.replyUserName, notiItem.extraName, notiItem.boardTitle);
				else if(notiItem.groupType == 0)
					messageString = String.format(activity.getString(R.string.msg_received_do_reply_group_for_noti), notiItem.replyUserName, notiItem.extraName, notiItem.boardTitle);
				else
					messageString = String.format(activity.getString(R.string.msg_received_do_reply_company_for_noti), notiItem.replyUserName, notiItem.extraName, notiItem.boardTitle);
			}else if(notiItem.type == 50){
				
				if(notiItem.direction == 1) {									
					if(notiItem.groupType == 0) {
						messageString = String.format(activity.getString(R.string.msg_received_do_create_confirm_group_for_noti), notiItem.groupName, activity.getString(R.string.msg_group));
					} else {
						messageString = String.format(activity.getString(R.string.msg_received_do_create_confirm_group_for_noti), notiItem.groupName, activity.getString(R.string.msg_company));
					}
				} else {
					if(notiItem.groupType == 0) {
						messageString = String.format(activity.getString(R.string.msg_received_do_create_group_for_noti), notiItem.groupName, activity.getString(R.string.msg_group), activity.getString(R.string.msg_group));
					} else {
						messageString = String.format(activity.getString(R.string.msg_received_do_create_company_for_noti), notiItem.userName, notiItem.groupName, activity.getString(R.string.msg_company), activity.getString(R.string.msg_company));
					}
									
					if(!notiItem.deletable) {
						admitButton.setVisibility(View.VISIBLE);
					}
					
				}
								
			}else if(notiItem.type == 40){
				if(notiItem.direction == 1) {
					if(notiItem.groupType == 0) {
						messageString = String.format(activity.getString(R.string.msg_received_do_invite_confirm_group_for_noti), notiItem.userName, notiItem.groupName, activity.getString(R.string.msg_group));
					} else {
						messageString = String.format(activity.getString(R.string.msg_received_do_invite_confirm_group_for_noti), notiItem.userName, notiItem.groupName, activity.getString(R.string.msg_company));
					}
				} else {
					if(notiItem.groupType == 0) {
						messageString = String.format(activity.getString(R.string.msg_received_do_invite_group_for_noti), notiItem.userName, notiItem.groupName, activity.getString(R.string.msg_group));
					} else {
						messageString = String.format(activity.getString(R.string.msg_received_do_invite_group_for_noti), notiItem.userName, notiItem.groupName, activity.getString(R.string.msg_company));
					}
					
					if(!notiItem.deletable) {
						admitButton.setVisibility(View.VISIBLE);
					}
				}
				
			}else if(notiItem.type == 60){
				if(notiItem.direction == 1) {	
					if(notiItem.groupType == 0) {
						messageString = String.format(activity.getString(R.string.msg_received_do_join_confirm_group_for_noti), notiItem.groupName);
					} else {
						messageString = String.format(activity.getString(R.string.msg_received_do_join_confirm_company_for_noti), notiItem.groupName);
					}
				} else {
					if(notiItem.groupType == 0) {
						messageString = String.format(activity.getString(R.string.msg_received_do_join_group_for_noti), notiItem.groupName);
					} else {
						messageString = String.format(activity.getString(R.string.msg_received_do_join_company_for_noti), notiItem.userName, notiItem.groupName);
					}
					
					if(!notiItem.deletable) {						
						admitButton.setVisibility(View.VISIBLE);
					}
				}
								
			}else if(notiItem.type == 70){
				if(notiItem.direction == 1) {
					messageString = String.format(activity.getString(R.string.msg_received_do_auth_confirm_group_for_noti), notiItem.userName, notiItem.groupName);
				} else {
					messageString = String.format(activity.getString(R.string.msg_received_do_auth_group_for_noti), notiItem.userName, notiItem.groupName);
					
					if(!notiItem.deletable) {						
						admitButton.setVisibility(View.VISIBLE);
					}
				}
			}else if(notiItem.type == 80){
				if(notiItem.direction == 1) {
					messageString = String.format(activity.getString(R.string.msg_received_do_auth_confirm_group_for_noti), notiItem.userName, notiItem.groupName);
				} else {
					messageString = String.format(activity.getString(R.string.msg_received_do_auth_group_msg_for_noti), notiItem.userName, notiItem.groupName, notiItem.groupMessage);
					
					if(!notiItem.deletable) {						
						admitButton.setVisibility(View.VISIBLE);
					}
				}
			}else if(notiItem.type == 41){
				messageString = String.format(activity.getString(R.string.msg_received_do_auth_success_group_for_noti), notiItem.userName, notiItem.groupName);
			}else if(notiItem.type == 42){
				messageString = String.format(activity.getString(R.string.msg_received_do_admin_change_group_for_noti), notiItem.userName, notiItem.groupName);
			}else if(notiItem.type == 43){
				if(notiItem.groupType == 0) {
					messageString = String.format(activity.getString(R.string.msg_received_do_leave_group_for_noti), notiItem.groupName);	
				} else {
					messageString = String.format(activity.getString(R.string.msg_received_do_leave_company_for_noti), notiItem.groupName);
				}
			}
			else if(notiItem.type == 201) {
				messageString = notiItem.customMessage;
			}
			else if(notiItem.type == 202) {
				messageString = notiItem.customMessage;
			}
			else if(notiItem.type == 203) {
				messageString = notiItem.customMessage;
			}
			else if(notiItem.type == 204) {
				messageString = notiItem.customMessage;
			}
			else if(notiItem.type == 205) {
				messageString = notiItem.customMessage;
			}
			else if(notiItem.type == 206) {
				messageString = notiItem.customMessage;
			}
			else if(notiItem.type == 207) {
				messageString = notiItem.customMessage;
			}
			else if(notiItem.type == 208) {
				messageString = notiItem.customMessage;
			}
			dateText.setText(notiItem.dateText);
			messageText.setText(messageString);
			
			if(notiItem.photoBitmap != null)	{
				photoImage.setImageBitmap(notiItem.photoBitmap);
			} else {
				if( (notiItem.type == 5000) || (notiItem.type == 5001)) {
					photoImage.setImageResource(R.drawable.alarm_ico_notice);
				} else {
					photoImage.setImageResource(R.drawable.profile_pic_basic_small);
				}
				
				boolean isLoading = activity.isLoading.get();
				
				if(! isLoading && ! TextUtils.isEmpty(notiItem.photoUrl)) {
					
					long ticket = MemberApp.getInstance().getMidKey();
					
					if(MemberApp.getInstance().imageLoader.requestImage(ticket, 1, photoImage.getId(), notiItem.photoUrl, position, 0, activity)) {
						notiItem.photoRequested = true;
					}
				}
			}
			
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		if(activity.loadingView.getVisibility() == View.VISIBLE) {
			return;
		}
		
		if(R.id.admitBtn == v.getId()) {
			Object tag = v.getTag();
			
			if(tag != null && tag instanceof Integer) {
				int position_1 = (Integer)tag;
				NotificationItem notiItem = (NotificationItem)getItem(position_1);
				
				switch(notiItem.type) {
				case 10:				
					if(notiItem.direction != 1){
						activity.acceptFriendRequest(notiItem.notificationId, notiItem.targetUserId);						
						break;
					}
					return;
				case 20:		
					
					if(notiItem.direction != 1){
						activity.acceptContactExchange(notiItem.notificationId, MemberApp.getInstance().getMidKey(), notiItem.targetUserId, notiItem.schoolCode);						
						break;
					}														
					return;
				case 30:	
					
					if(notiItem.direction != 1){
						activity.acceptChatRequest(notiItem.notificationId, MemberApp.getInstance().getMidKey(), notiItem.targetUserId);						
						break;
					}					
					return;				
				case 40:
					// 같은 position을 눌렀을때는 일정시간 리젝
					if(activity.lastAdmitPosition == position_1) {
						if((SystemClock.elapsedRealtime()-activity.lastAdmitTime) < 5*10*100) {
							break;
						}
					}
					
					activity.lastAdmitTime = SystemClock.elapsedRealtime();
					if(notiItem.actionType == 1) {
						activity.joinGroup(notiItem.groupId, notiItem.notificationId, notiItem.actionParam, "", "");
					} else if(notiItem.actionType == 2) {
						new AuthRequestDialog(activity, notiItem.groupId, notiItem.notificationId, notiItem.actionParam, notiItem.groupName).show();
					} else if(notiItem.actionType == 3) {						
						activity.handleInviteAuth(notiItem);
					}
					
					break;	
				case 50:
				case 60:
					if(notiItem.actionType == 1) {
						activity.joinGroup(notiItem.groupId, notiItem.notificationId, notiItem.actionParam, "", "");
					} else if(notiItem.actionType == 2) {
						new AuthRequestDialog(activity, notiItem.groupId, notiItem.notificationId, notiItem.actionParam, notiItem.groupName).show();
					} else if(notiItem.actionType == 3) {						
						activity.handleJoinAuth();
					}
					break;
				case 70:
				case 80:
					activity.confirmGroupMember(MemberApp.getInstance().getMidKey(), notiItem.targetUserId, notiItem.groupId, notiItem.notificationId);
					break;
				}
				
				activity.lastAdmitPosition = position_1;
			}
		} else if(R.id.deleteBtn == v.getId()) {
			Object tag = v.getTag();
			
			if(tag != null && tag instanceof Integer) {
				NotificationItem item = (NotificationItem)getItem(((Integer)tag).intValue());
				
				if(item != null && item.deletable) {
					activity.deleteNotification(item.notificationId);
				}
			}
		}
	}	
}
