/*
 * Builds and binds the list behind the friend-invite screen. Candidates for one chat room are read
 * from OpenDbAgent, either as a group's users or as a school's users. They are filtered, sorted
 * and headed by a total-count row. getView draws that header and the member rows, marks members
 * already in the room, and reflects picks held in selectedFriends. The package-private
 * addSelectedFriend and removeSelectedFriend update that map, turning the activity's invite action
 * on when it gains an entry and off when it empties. Avatars are fetched on demand through
 * TalkImageAgent, cached by user id in onLoaded and redrawn by notifyDataSetChanged.
 */
package kr.co.sylatra.member.talk.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.talk.FriendInviteActivity;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberSnapshot;

public class FriendInviteAdapter extends BaseAdapter implements ImageLoadListener {
	
	private final static String		TAG	="FriendInviteAdapter";
	
	FriendInviteActivity				activity= null;
	
	private long						roomId				= 0l;
	/**
	 * Looked up once in the constructor; getView asks it whether each member already belongs to
	 * the room.
	 */
	private ChatRoom					room				= null;
	private long						schoolId			= 0l;
	/**
	 * Non-null when schoolId names a group in OpenDbAgent; this decides both the user query and
	 * the filter rules in buildItems.
	 */
	private OpenAddressItem				school				= null;
	/**
	 * Holds MemberSnapshot entries: the header row at index 0, then member rows. Each loadItems
	 * call replaces the whole list.
	 */
	private ArrayList					items				= new ArrayList();
	/**
	 * Picked invitees keyed by user id; picking the same id again replaces the entry, so each
	 * person counts once.
	 */
	private HashMap						selectedFriends		= new HashMap();
	/**
	 * Avatar bitmaps keyed by user id, filled in onLoaded and read in getView.
	 */
	private HashMap						avatarCache			= null;
	
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it before each use.
	 */
	private FriendInviteItemViewHolder	holder				= null;
	
	
	public FriendInviteAdapter(FriendInviteActivity paramActivity, long paramRoomId, long paramSchoolId) {
		this.activity = paramActivity;
		this.roomId = paramRoomId;
		this.schoolId = paramSchoolId;
		this.avatarCache = new HashMap();
		// The group lookup must happen before loadItems, because loadItems branches on school.
		this.school = OpenDbAgent.getGroup(schoolId);
		room = RoomAgent.getInstance()
				.findRoomEntry(roomId);
		// The list is built eagerly so getCount is valid as soon as the adapter is attached.
		loadItems("");
	}
	
	public FriendInviteAdapter(FriendInviteActivity paramActivity, long paramRoomId, long paramSchoolId,
			String paramMatch) {
		this(paramActivity, paramRoomId, paramSchoolId);
		// loadItems starts from a new list, so this second call discards the unfiltered list built
		// by the delegated constructor and keeps only names matching paramMatch.
		loadItems(paramMatch);
	}
	
	
	private void loadItems(String paramMatch) {
		try {
			// Starting from a fresh list means a failed database read leaves the adapter empty;
			// the exception is only logged.
			this.items = new ArrayList();
			
			if (this.school != null) {
				// Groups and schools go through different queries; a null result adds no rows, not
				// even the header.
				ArrayList localArrayList = OpenDbAgent.getUsersByGroup(schoolId);
				if (localArrayList != null) {
					buildItems(localArrayList, paramMatch);
				}
			} else {
				ArrayList localArrayList2 = OpenDbAgent.getUsersBySchool(schoolId);
				if (localArrayList2 != null) {
					buildItems(localArrayList2, paramMatch);
				}
			}
		} catch (Exception localException) {
			Log.e(TAG, "makeupItemList()");
		}
	}
	
	
	private void buildItems(ArrayList paramInput, String paramMatch) {
		try {
			// i counts only the members that pass every filter, and its value feeds the header
			// text.
			int i = 0;
			Iterator iterator = paramInput.iterator();
			while (iterator.hasNext()) {
				OpenAddressMemberInfo localInput = (OpenAddressMemberInfo) iterator.next();
				if (localInput != null) {
					// Skips rows without a positive user id, the signed-in member (getMidKey) and
					// entries without options.
					if (localInput.getUserId() < 1)
						continue;
					if (localInput.getUserId() == MemberApp.getInstance()
							.getMidKey())
						continue;
					Paging localEntry = localInput.getOptions();
					if (localEntry == null)
						continue;
					// Members with access level 0 are dropped for both sources, before the
					// group/school split.
					if (localInput.getAccessLevel() == 0)
						continue;
					// Groups drop entries whose retry count is 2; schools drop entries whose max
					// retries is 0 while access level is 1.
					if (this.school != null) {
						if (localEntry.getRetryCount() == 2)
							continue;
					} else {
						if ((localEntry.getMaxRetries() == 0) && (localInput.getAccessLevel() == 1))
							continue;
						if ((localEntry.getMaxRetries() == 0) && (localInput.getAccessLevel() == 0))
							continue;
					}
					// The name filter applies only when the match text is non-blank after
					// trimming; null or spaces keep everyone.
					if ((paramMatch != null) && (!paramMatch.trim()
							.equals("")))
						if (!HangulUtils.matchesChosung(localInput.getName(), paramMatch))
							continue;
					MemberSnapshot localEntry1 = new MemberSnapshot(localInput);
					// Version 1 marks a member row; getItemViewType returns this value as the view
					// type.
					localEntry1.setVersion(1);
					this.items.add(localEntry1);
					i++;
				}
			}
			
			// Sorting runs before the header is inserted, so the header stays at index 0 whatever
			// the comparator does.
			Comparator localComparator = new ComparatorFactory().createComparator(23);
			Collections.sort(this.items, localComparator);
			
			MemberSnapshot localEntry2 = new MemberSnapshot();
			localEntry2.setVersion(0);
			// Example: three members pass the filters, so the header shows total_school_friend
			// formatted with 3 and getCount returns 4.
			localEntry2.setNote(String.format(this.activity.getString(R.string.total_school_friend), new Object[] { Integer
					.valueOf(i) }));
			this.items.add(0, localEntry2);
		} catch (Exception localException) {
			Log.e(TAG, "makeupWpUserList()");
		}
		
	}
	
	
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View convertView = paramView;
		// Header rows (type 0) are inflated fresh with a null tag. Member rows reuse paramView
		// only when it carries a holder, so a header view is never bound as a member row.
		int i = getItemViewType(paramInt);
		MemberSnapshot localEntry = (MemberSnapshot) getItem(paramInt);
		if (localEntry == null) {
			convertView = null;
		} else if (i == 0) {
			paramView = (ViewGroup) ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(
					R.layout.talk_friend_invite_item_border, paramViewGroup, false);
			TextView localTextView = (TextView) paramView
					.findViewById(R.id.textview_talk_friend_invite_item_border_name);
			localTextView.setText(localEntry.getNote());
			paramView.setTag(null);
			convertView = paramView;
		} else {
			if (paramView == null || paramView.getTag() == null) {
				paramView = (ViewGroup) ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(
						R.layout.talk_friend_invite_item, paramViewGroup, false);
				this.holder = new FriendInviteItemViewHolder(paramView);
				paramView.setTag(this.holder);
			} else {
				this.holder = (FriendInviteItemViewHolder) paramView.getTag();
			}
			
			// Listeners are rebuilt on every bind so that a recycled row acts on the entry it now
			// shows.
			holder.getPhotoBg()
					.setOnClickListener(new FriendInviteClickListener(this, localEntry));
			
			// A cache hit shows the bitmap at once. A miss shows the default picture and asks
			// TalkImageAgent to load it; onLoaded later fills the cache and triggers a redraw.
			Bitmap localBitmap = (Bitmap) this.avatarCache.get(localEntry.getUserId());
			if (localBitmap != null) {
				holder.getPhoto()
						.setImageBitmap(localBitmap);
			} else {
				holder.getPhoto()
						.setImageResource(R.drawable.profile_pic_basic_chat);
				new TalkImageAgent().requestImage4WpUser(this.activity, this, localEntry, holder.getPhoto());
			}
			
			holder.getName()
					.setText(localEntry.getName());
			int j = 0;
			// The auth icon is shown (VISIBLE, 0) when options are missing or the retry count is
			// 0, and hidden (GONE, 8) otherwise.
			if ((localEntry.getOptions() == null) || (localEntry.getOptions()
					.getRetryCount() == 0))
				j = 1;
			if (j != 0)
				holder.getAuthIcon()
						.setVisibility(0);
			else {
				holder.getAuthIcon()
						.setVisibility(8);
			}
			holder.getMessage()
					.setText(localEntry.getTalk());
			
			// Members already in the room get the attendance marker and no selector. Other members
			// get a checkbox whose state comes from selectedFriends, which keeps ticks right on
			// recycled views.
			if (this.room.hasMember(localEntry.getUserId())) {
				holder.getSelectBg()
						.setVisibility(8);
				holder.getAttendanceBg()
						.setVisibility(0);
			} else {
				holder.getSelectBg()
						.setVisibility(0);
				holder.getAttendanceBg()
						.setVisibility(8);
				
				if ((localEntry == null) || (!this.selectedFriends.containsKey(localEntry.getUserId()))) {
					holder.getSelect()
							.setChecked(false);
				} else {
					holder.getSelect()
							.setChecked(true);
				}
				
				holder.getSelect()
						.setOnClickListener(new FriendInviteCheckListener(this, localEntry));
			}
			
			holder.getAuthIcon()
					.setImageResource(R.drawable.list_ico_yet_03);
			paramView.setBackgroundResource(R.drawable.contact_book_layout_row_bk_selector3);
			convertView = paramView;
		}
		
		return convertView;
	}
	
	
	public int getCount() {
		return this.items.size();
	}
	
	
	public Object getItem(int i) {
		// Out-of-range positions yield null; getView turns that into a null view and
		// getItemViewType into type 1.
		if ((i < 0) || (i >= this.items.size())) {
			return null;
		}
		return this.items.get(i);
	}
	
	
	public long getItemId(int paramInt) {
		return paramInt;
	}
	
	
	public int getViewTypeCount() {
		return 2;
	}
	
	
	public int getItemViewType(int paramInt) {
		// Relies on version being 0 or 1, matching the two view types reported by
		// getViewTypeCount.
		MemberSnapshot localEntry = (MemberSnapshot) getItem(paramInt);
		if (localEntry != null)
			return localEntry.getVersion();
		return 1;
	}
	
	
	public HashMap getSelectedFriends() {
		// Returns the live map, not a copy, so callers see later picks and removals.
		return this.selectedFriends;
	}
	
	
	void addSelectedFriend(OpenAddressMemberInfo paramInput) {
		try {
			if (paramInput == null)
				return;
			if (paramInput == null) {
				return;
			}
			
			// Overwrites any earlier pick with the same user id; the invite action is enabled
			// after each successful put.
			this.selectedFriends.put(paramInput.getUserId(), paramInput);
			
			if (this.selectedFriends.size() > 0)
				this.activity.enableInvite();
		} catch (Exception localException) {
			Log.e(TAG, "addSelectedFriendEntry()");
		}
	}
	
	
	void removeSelectedFriend(MemberSnapshot paramEntry) {
		try {
			if (paramEntry == null)
				return;
			if (paramEntry == null) {
				return;
			}
			
			// Removes by the snapshot's user id as a Long key; when the last pick goes, the invite
			// action is disabled.
			this.selectedFriends.remove(Long.valueOf(paramEntry.getUserId()));
			
			if (this.selectedFriends.size() < 1)
				this.activity.disableInvite();
		} catch (Exception localException) {
			Log.e(TAG, "removeSelectedFriendEntry()");
		}
	}
	
	
	@Override
	public void onLoaded(int paramInt1, long paramLong, String paramString, Bitmap paramBitmap) {
		// Only image types 11 and 12 are cached; other types are ignored. notifyDataSetChanged
		// makes the list call getView again, which now finds the bitmap.
		switch (paramInt1) {
		case 11:
		case 12:
			this.avatarCache.put(Long.valueOf(paramLong), paramBitmap);
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * A failed load keeps the default picture that getView already set.
	 */
	@Override
	public void onLoadFailed(int paramInt1, long paramLong, String paramString, Bitmap paramBitmap) {
	}
	
}
