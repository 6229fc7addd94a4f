/*
 * Builds a list of school members grouped under initial-letter headers, where each member row
 * offers a recharge button or an already-recharged notice. startLoad runs LoadRechargeTask, which
 * calls buildFriendEntries to replace items and then reports member ids to the callback. The
 * caller then passes charge results to applyRechargeStatus or updateRechargeStatus, which set each
 * row's selected flag. getView draws headers and members as two view types, requests missing
 * photos asynchronously and reads them from bitmapCache, which onLoaded fills.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.ChargeCandy;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.MemberProfile;

public class RechargeListAdapter extends BaseAdapter implements ImageLoadListener{

	private static String TAG = RechargeListAdapter.class.getSimpleName();
	Activity activity = null;
	/**
	 * Mixed list of RechargeItem headers (seniority 0) and members (seniority 1), replaced as a
	 * whole by each buildFriendEntries call.
	 */
	ArrayList items = new ArrayList();
	
	private Vector friends = new Vector();
	private HashMap bitmapCache = null; //프로필 이미지 캐시

	/**
	 * Shared by all getView calls and overwritten on each member row bind, so it only holds the
	 * holder of the row being bound.
	 */
	private RechargeViewHolder holder = null;
	
	
	/**
	 * Never null: setCallback swaps in the no-op instance when given null.
	 */
	RechargeListCallback callback = EmptyRechargeListCallback.NONE;
	
	public RechargeListAdapter(RechargeListCallback callback) {
		// The callback must also be the Activity, or this cast throws; it serves both for
		// resources and inflation and as the callback.
		this.activity = (Activity)callback;
		this.bitmapCache = new HashMap();
		setCallback(callback);

	}
	public void setCallback(RechargeListCallback callback) {
	    this.callback = (callback == null) ? EmptyRechargeListCallback.NONE : callback;
	}

	public void startLoad(){
		// Returns at once; the rows are rebuilt on a background task and ids arrive through
		// callback.onRechargeListLoaded.
		new LoadRechargeTask(this).execute((Void) null);
	}

	/**
	 * For each charge result, updates the first member row with the same target id: day flag 0
	 * sets selected true, which shows the recharge button, and any other flag sets it false.
	 * Results with no matching row are ignored.
	 */
	public void applyRechargeStatus(ArrayList chargeCandies){
		if(items != null){ 
			for (ChargeCandy chargedCandy : (ArrayList<ChargeCandy>) chargeCandies){
				for(RechargeItem item : (ArrayList<RechargeItem>)items){
					if(item.talkFriend.getMemberId() == chargedCandy.getTgtMid()){
						if(chargedCandy.getDayFlag() == 0){
							item.selected = true;
						}else{
							item.selected = false;	
						}
						break;
					}
				}
			}

		}

		// Refreshes in every case, even when items is null.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Same per-row rule as applyRechargeStatus, for a single result; unlike it, this does not
	 * check items for null.
	 */
	public void updateRechargeStatus(ChargeCandy chargedCandy){
		for(RechargeItem item : (ArrayList<RechargeItem>)items){
			if(item.talkFriend.getMemberId() == chargedCandy.getTgtMid()){
				if(chargedCandy.getDayFlag() == 0){
					item.selected = true;	
				}else{
					item.selected = false;	
				}
				break;
			}
		}

		this.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds items from the local member store, keeping members whose mid key is at least 1 and
	 * differs from the signed-in member's; a non-blank filter also requires a name match by
	 * initial consonants.
	 */
	public void buildFriendEntries(String searchFilter) {

		try {
			items = new ArrayList();
			ArrayList sortedMembers = new ArrayList();

			/* 멤버 리스트 */
			friends = OpenDbAgent.getSchoolMembers(0L);
			if (friends != null) {
				int index = 0;
				for (Candidate member : (Vector<Candidate>) friends ) {
					boolean isMatched = true;
					if(member != null){

						if( member.getMidKey() < 1 ||  member.getMidKey() == MemberApp.getInstance().getMidKey()){
							isMatched = false;
						}else{
							// A null or blank filter keeps every remaining member. Otherwise the
							// name must match the filter by initial consonants.
							if(searchFilter != null && !searchFilter.trim().equals("")){
								if(HangulUtils.matchesChosung(member.getMemberName(), searchFilter)){
									isMatched = true;
								}else{
									isMatched = false;
								}
							}
						}

						if(isMatched){


							Log.e(TAG, "memberFlag:"+member.getMemberFlag()+", joinFlag:"+member.getJoinFlag()+", memberTalk:"+member.getMemberTalk());

							MemberProfile profile = new MemberProfile();
							profile.setSeniority(1);
							profile.setAddress(member);
							profile.setGroup(member.getGroupId());
							profile.setMemberId(member.getMidKey());
							profile.setName(member.getMemberName());
							// Members whose join and member flags are both 0 get a placeholder
							// introduction string instead of their own talk text.
							if(member.getJoinFlag() == 0 && member.getMemberFlag() == 0){
								profile.setIntroduction(activity.getResources().getString(R.string.plz_contact_friend));
							}else{
								profile.setIntroduction(member.getMemberTalk());
							}

							profile.setMemo(member.getTalkText());

							sortedMembers.add(profile);
							index++;
						}
					}
				}
				// Sorting before grouping keeps this order inside each group; the TreeMap below
				// orders only the group keys.
				Collections.sort(sortedMembers, new ComparatorFactory().createComparator(22));
			}


			/* 멤버 분류 시작. */
			SortedMap groups = new TreeMap();
			// 멤버 모으고
			for (MemberProfile talkFriend : (ArrayList<MemberProfile>) sortedMembers) {




				// A null or empty name yields no row, since there is no first character to group
				// by.
				if (talkFriend.getName() == null || talkFriend.getName().length() == 0) continue;
				// Group key: a Hangul first letter maps to its consonant, a Latin letter to upper
				// case, anything else to '#'. For example "bob" and "Ann" give B and A; the
				// TreeMap yields A before B, and '#' sorts before both.
				char key = talkFriend.getName().charAt(0);
				if (HangulUtils.isHangul(key))
					key = HangulUtils.toConsonant(key); 
				else if ((key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z'))
					key = Character.toUpperCase(key);
				else
					key = '#';

				//친구 자음 별 멤버
				ArrayList tfs;

				if (groups.containsKey(String.valueOf(key))) {
					tfs = (ArrayList) groups.get(String.valueOf(key));
				}
				else {
					tfs = new ArrayList();
					groups.put(String.valueOf(key), tfs); 
				}

				tfs.add(talkFriend);
			}
			//모인 멤버 비우기
			sortedMembers.clear();

			// 자음 헤더 추가하고
			Iterator ikey = groups.keySet().iterator();
			while (ikey.hasNext()) {
				String akey =  (String) ikey.next();

				// Header row: seniority 0 makes it view type 0 and keeps it out of
				// LoadRechargeTask's id list.
				MemberProfile className = new MemberProfile();
				className.setName(akey);
				className.setSeniority(0);
				RechargeItem classItem = new RechargeItem(this);
				classItem.talkFriend = className;

				items.add(classItem);

				ArrayList tfs = (ArrayList) groups.get(akey);

				// 자음에 맞는 멤버 추가
				for(int i = 0 ; i < tfs.size(); i++){
					MemberProfile talkFriend = (MemberProfile) tfs.get(i);
					
					RechargeItem item = new RechargeItem(this);
					item.selected = true;
					item.talkFriend = talkFriend;
					items.add(item);

				}
			}

			groups.clear();

		} catch (Exception ex) {
			// A failure is only logged; items keeps whatever rows were added before it.
			Log.e(TAG, "makeupAlFriendEntry()");
		}

	}


	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		if (position >= 0 && position < items.size())
			return items.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Two view types match the two seniority values rows use, so getItemViewType, which returns
	 * seniority as is, must stay within 0 and 1.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		RechargeItem item = (RechargeItem)getItem(position);
		// An out-of-range position counts as a member type.
		return (item != null) ? item.talkFriend.getSeniority() : 1;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final int itemViewType = getItemViewType(position);
		final RechargeItem item = (RechargeItem)getItem(position);
		
		if (item == null) return view;

		// Header rows are inflated fresh each time and tagged null, so they are never reused as
		// member rows, whose branch needs a non-null tag.
		if (itemViewType == 0) { 
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (ViewGroup) inflater.inflate(R.layout.oa_group_list_item_border, parent, false);
			// 이름
			TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
			nameTextView.setText(item.talkFriend.getName());
			view.setTag(null);
		} else {
			
			//convertview가 있는지여부.
			if(convertView != null && convertView.getTag() != null){
				// A convert view that carries a holder tag is a member row from an earlier bind
				// and is reused as it is.
				view = convertView; 
				holder = (RechargeViewHolder) view.getTag();
			}else{
				LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = (ViewGroup) inflater.inflate(R.layout.love_recharge_list_item, parent, false);
				holder = new RechargeViewHolder(this);
				holder.photoBackground = (ViewGroup) view.findViewById(R.id.layout_talk_friend_select_item_photo_bg);
				holder.photo = (ImageView) view.findViewById(R.id.imageview_talk_friend_select_item_photo); // 프로필 대표사진
				holder.nameText = (TextView) view.findViewById(R.id.textview_talk_friend_select_item_name); // 프로필 이름
				holder.messageText = (TextView) view.findViewById(R.id.textview_talk_friend_select_item_message); // 프로필에서 나오는 메시지
				holder.rechargeButton = (Button) view.findViewById(R.id.recharge_btn);
				holder.notUseButton = (Button) view.findViewById(R.id.recharge_not_use_btn);
				view.setTag(holder);
			}

			// Photos are looked up by member id, while onLoaded stores them under the request id
			// it receives; until one is cached, each bind shows the default picture and sends a
			// new request.
			Bitmap cache = (Bitmap) bitmapCache.get(item.talkFriend.getMemberId());
			if (cache != null) {
				holder.photo.setImageBitmap(cache);
			}
			else {
				// 캐시가 없으면 기본 사진 일단 미리 보여주고
				holder.photo.setImageResource(R.drawable.profile_pic_basic_chat);
				// 비동기로 사진 이미지 가져와서 설정
				new TalkImageAgent().requestImage4WpUser(activity, this, item.talkFriend.getAddress(), holder.photo);
			}
			// 이름
			holder.nameText.setText(item.talkFriend.getName());
			// 메시지
			holder.messageText.setText(item.talkFriend.getMemo());

			// Listeners are recreated on each bind so a recycled view acts on the item it now
			// shows.
			holder.photoBackground.setOnClickListener(new RechargeChatClickListener(this, item));
			
			holder.rechargeButton.setTag(position);
			holder.rechargeButton.setOnClickListener(new RechargeClickListener(this, item));
			holder.notUseButton.setOnClickListener(new RechargeAlreadyClickListener(this));

			
			// selected true shows the recharge button; false shows the already-recharged button in
			// its place.
			if(item.selected){
				holder.notUseButton.setVisibility(View.GONE);
				holder.rechargeButton.setVisibility(View.VISIBLE);
			}
			else{
				holder.notUseButton.setVisibility(View.VISIBLE);
				holder.rechargeButton.setVisibility(View.GONE);
			}


		}
		
		return view;
	}

	public void onLoaded(int requestTag, long requestId, String requestURL, Bitmap cache) {
		switch (requestTag) {
		// Only request tags 11 and 12 are cached; others are ignored. Each stored bitmap refreshes
		// the whole list, so bound rows can pick it up.
		case 11: case 12:
			bitmapCache.put(requestId, cache);
			this.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Failures are ignored, so the default picture stays until a later bind requests again.
	 */
	public void onLoadFailed(int requestTag, long requestId, String requestURL, Bitmap cache) {
	}
	
}
