/*
 * Builds a list of members to pick from, with headers. buildFriendEntries loads group or school
 * members, filters and sorts them, then interleaves initial-letter headers (seniority 0) with
 * member rows (seniority 1) in entries. getView uses seniority as the view type: it inflates
 * header rows fresh and recycles member rows through FriendSelectHolder tags. The selection lives
 * in selectedFriends, keyed by member id; FriendCheckListener changes it through addSelectedFriend
 * and removeSelectedFriend, which report to the SelectionListener. Photos arrive asynchronously
 * through onLoaded, are cached by member id and trigger a redraw.
 */
package kr.co.sylatra.member.board.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.MemberProfile;

public class ResponseFriendSelectAdapter extends BaseAdapter
		implements ImageLoadListener {
	private static String TAG = ResponseFriendSelectAdapter.class
			.getSimpleName();
	Activity activity = null;
	private int listType = 0;
	private int sourceType = 0;
	private long groupId = 0;

	private ArrayList entries = new ArrayList();
	private Vector friends = new Vector();

	/**
	 * Bitmaps keyed by member id, filled by onLoaded and read in getView.
	 */
	private HashMap photoCache = null;
	/**
	 * Holder of the row most recently bound by getView; it is shared across calls, so it only
	 * describes the row inside one getView call.
	 */
	private FriendSelectHolder holder = null;

	/**
	 * Maps member id to a ContentValues carrying NAME and MID. FriendCheckListener reads its size
	 * directly to allow only one selection.
	 */
	final HashMap selectedFriends = new HashMap();

	/**
	 * Starts as the no-op listener so the callbacks never need a null check.
	 */
	private SelectionListener selectionListener = NoOpSelectionListener.EMPTY;

	/**
	 * The listener must also be the hosting Activity, because it is cast and then used for
	 * resources and inflation. Entries are built right away with no search term.
	 */
	public ResponseFriendSelectAdapter(SelectionListener listener,
			int listType, int sourceType, long groupId) {
		this.activity = (Activity) listener;
		this.listType = listType;
		this.sourceType = sourceType;
		this.groupId = groupId;
		this.photoCache = new HashMap();

		setSelectionListener(listener);

		buildFriendEntries("");
	}

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener == null ? NoOpSelectionListener.EMPTY
				: listener;
	}

	/**
	 * Replaces the selection with copies of the given NAME/MID pairs, keyed by MID so duplicates
	 * collapse; each element must be a ContentValues holding a MID. Only a non-empty result is
	 * reported, so an empty list clears the selection silently.
	 */
	public void restoreSelection(ArrayList selectedFriendList) {
		selectedFriends.clear();

		Iterator iter = selectedFriendList.iterator();
		while (iter.hasNext()) {
			ContentValues cv = (ContentValues) iter.next();

			long memberId = cv.getAsLong("MID");
			String memberName = cv.getAsString("NAME");

			ContentValues item = new ContentValues();
			item.put("NAME", memberName);
			item.put("MID", memberId);

			selectedFriends.put(memberId, item);
		}

		if (selectedFriends.size() > 0) {
			selectionListener.onSelectionChanged(true);
		}
	}

	/**
	 * Rebuilds entries from the database but does not notify the list, so a caller filtering by
	 * searchterm must call notifyDataSetChanged. On an exception the error is logged and entries
	 * keeps whatever was added before it.
	 */
	public void buildFriendEntries(String searchterm) {
		try {
			entries = new ArrayList();

			int friendCount = 0;
			ArrayList friendList = new ArrayList();
			MemberProfile friend = null;

			// Group sources keep only members with auth flag 1; other sources take the school
			// member vector as it is, which may be null.
			if (sourceType == 2
					|| sourceType == 1) {
				Vector allFriendList = OpenDbAgent.getGroupMembers(groupId);
				this.friends.clear();

				for (Iterator iter = allFriendList.iterator(); iter.hasNext();) {
					Candidate groupMember = (Candidate) iter.next();
					if (groupMember.getAuthFlag() == 1) {
						this.friends.add(groupMember);
					}
				}
			} else {
				this.friends = OpenDbAgent.getSchoolMembers(groupId);
			}

			if (friends != null) {
				for (Iterator iter = friends.iterator(); iter.hasNext();) {
					Candidate memberAddress = (Candidate) iter.next();
					if (memberAddress != null) {
						// Skips ids below 1 and the id equal to getMidKey. A null or blank search
						// term keeps every member; otherwise HangulUtils.matchesChosung must
						// accept the name.
						if (memberAddress.getMemberId() >= 1
								&& memberAddress.getMemberId() != MemberApp.getInstance()
										.getMidKey()) {
							if (searchterm == null
									|| searchterm.trim().equals("")
									|| HangulUtils.matchesChosung(
											memberAddress.getName(), searchterm)) {
								Log.e(TAG,
										"memberFlag:" + memberAddress.getMemberFlag()
												+ ", joinFlag:"
												+ memberAddress.getJoinFlag()
												+ ", memberTalk:"
												+ memberAddress.getMemberTalk());

								friend = new MemberProfile();
								friend.setSeniority(1);
								friend.setAddress(memberAddress);
								friend.setGroup(memberAddress.getGroup());
								friend.setMemberId(memberAddress.getMemberId());
								friend.setName(memberAddress.getName());
								// Members whose join flag and member flag are both 0 get the
								// plz_contact_friend text instead of their own talk message.
								if (memberAddress.getJoinFlag() == 0
										&& memberAddress.getMemberFlag() == 0) {
									friend.setIntroduction(activity.getResources().getString(
											R.string.plz_contact_friend));
								} else {
									friend.setIntroduction(memberAddress.getMemberTalk());
								}
								friend.setExtraJson(memberAddress.getProfilePhoto());

								friendList.add(friend);
								friendCount++;
							}
						}
					}
				}

				// Sorting happens before grouping, so each initial's bucket keeps this order.
				Collections.sort(friendList, new ComparatorFactory()
						.createComparator(22));
			}

			// group by initial: Hangul names by their initial consonant,
			// Latin names by upper-case letter, everything else under '#'
			SortedMap map = new TreeMap();
			ArrayList localFriends = null;
			for (Iterator iter = friendList.iterator(); iter.hasNext();) {
				MemberProfile item = (MemberProfile) iter.next();
				String memberName = item.getName();
				if (memberName == null || memberName.length() == 0) {
					continue;
				}

				// Example: "bob" gives key "B", "Amy" gives "A" and "7up" gives "#". The TreeMap
				// orders its String keys naturally, so "#" comes before "A" and "B".
				char key = memberName.charAt(0);
				if (HangulUtils.isHangul(key)) {
					key = HangulUtils.toConsonant(key);
				} else {
					if (key >= 'a' && key <= 'z') {
						key = Character.toUpperCase(key);
					} else if (key >= 'A' && key <= 'Z') {
						key = Character.toUpperCase(key);
					} else {
						key = '#';
					}
				}

				String keyStr = String.valueOf(key);

				if (map.containsKey(keyStr)) {
					localFriends = (ArrayList) map.get(keyStr);
				} else {
					localFriends = new ArrayList();
					map.put(keyStr, localFriends);
				}

				localFriends.add(item);
			}

			friendList.clear();

			// Each bucket gets a header entry first (name = key, seniority 0); the example above
			// yields #, 7up, A, Amy, B, bob.
			Iterator keyIterator = map.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();

				friend = new MemberProfile();
				friend.setName(key);
				friend.setSeniority(0);

				entries.add(friend);

				localFriends = (ArrayList) map.get(key);
				for (int i = 0; i < localFriends.size(); i++) {
					MemberProfile friendListItem = (MemberProfile) localFriends
							.get(i);
					entries.add(friendListItem);
				}
			}

			map.clear();
		} catch (Exception e) {
			Log.e(TAG, "makeupAlFriendEntry()");
		}

	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;

		// Out-of-range positions return null rather than throwing.
		if (position >= 0 && position < entries.size()) {
			item = entries.get(position);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift whenever entries is rebuilt.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Seniority is the view type: 0 for headers and 1 for members, with null items falling
		// back to 1. entries only ever holds these two values, which matches getViewTypeCount.
		MemberProfile item = (MemberProfile) this.getItem(position);
		return item != null ? item.getSeniority() : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int viewType = this.getItemViewType(position);
		MemberProfile item = (MemberProfile) this.getItem(position);

		// A null item yields a null view.
		if (item == null) {
			view = null;
		} else {
			if (viewType == 0) {
				view = (ViewGroup) ((LayoutInflater) activity
						.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.board_response_friend_select_item_border,
								parent, false);

				TextView name = (TextView) view
						.findViewById(R.id.textview_talk_friend_select_item_border_name);
				name.setText(item.getName());

				// Clearing the tag keeps a header row from being reused as a member row, since
				// recycling below requires a tag.
				view.setTag(null);
			} else {
				if (convertView != null && convertView.getTag() != null) {
					view = convertView;
					holder = (FriendSelectHolder) view.getTag();
				} else {
					view = (ViewGroup) ((LayoutInflater) activity
							.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.board_response_friend_select_item,
									parent, false);

					holder = new FriendSelectHolder(this);
					holder.root = view;

					holder.photoBg = (ViewGroup) view
							.findViewById(R.id.layout_talk_friend_select_item_photo_bg);
					holder.photo = (ImageView) view
							.findViewById(R.id.imageview_talk_friend_select_item_photo);
					holder.name = (TextView) view
							.findViewById(R.id.textview_talk_friend_select_item_name);
					holder.auth = (ImageView) view
							.findViewById(R.id.imageview_talk_friend_select_item_auth);
					holder.message = (TextView) view
							.findViewById(R.id.textview_talk_friend_select_item_message);
					holder.checkBox = (CheckBox) view
							.findViewById(R.id.checkbox_talk_friend_invite_item_select);

					view.setTag(holder);
				}

				// On a cache miss the placeholder is shown and a thumbnail is requested; the
				// result comes back through onLoaded.
				Bitmap bitmap = (Bitmap) photoCache.get(item.getMemberId());
				if (bitmap != null) {
					holder.photo.setImageBitmap(bitmap);
				} else {
					holder.photo
							.setImageResource(R.drawable.profile_pic_basic_chat);
					TalkImageAgent imageLoader = new TalkImageAgent();
					imageLoader.requestImageThumb4Member(this.activity, this, item, holder.photo);
				}

				holder.name.setText(item.getName());

				// The auth badge is hidden for list type 100 and for members with auth flag 1.
				if (listType == 100
						|| item.getAddress().getAuthFlag() == 1) {
					holder.auth.setVisibility(View.GONE);
				} else {
					holder.auth.setVisibility(View.VISIBLE);
				}

				holder.message.setText(item.getIntroduction());

				holder.photoBg
						.setOnClickListener(new FriendPhotoClickListener(this));

				holder.auth.setImageResource(0);

				OpenAddressMemberInfo memberInfo = item.getAddress();
				// The checkbox state is recomputed from selectedFriends on every bind, because a
				// recycled row still carries the previous row's state.
				if (item != null
						&& selectedFriends.get(memberInfo.getMemberId()) != null) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}

				// A new listener on each bind ties the checkbox to the current item.
				holder.checkBox.setOnClickListener(new FriendCheckListener(this,
						item));
			}
		}

		return view;
	}

	/**
	 * Copies the stored ContentValues into a new list; the order follows HashMap iteration and is
	 * not defined.
	 */
	public ArrayList getSelectedFriends() {
		ArrayList ret = new ArrayList();

		Iterator iter = selectedFriends.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ContentValues value = (ContentValues) entry.getValue();
			ret.add(value);
		}

		return ret;
	}

	/**
	 * Stores or replaces the entry under the address's member id and reports selected = true; an
	 * exception is logged.
	 */
	void addSelectedFriend(MemberProfile friend) {
		if (friend == null || friend == null) {
			return;
		}

		try {
			OpenAddressMemberInfo memberInfo = friend
					.getAddress();

			ContentValues cv = new ContentValues();
			cv.put("NAME", friend.getName());
			cv.put("MID", memberInfo.getMemberId());

			selectedFriends.put(memberInfo.getMemberId(), cv);

			if (selectedFriends.size() > 0) {
				selectionListener.onSelectionChanged(true);
			}
		} catch (Exception e) {
			Log.e(TAG, "addSelectedFriendEntry()");
		}
	}

	/**
	 * Removes the entry by address member id and reports false whenever the map ends up empty,
	 * even if nothing was removed.
	 */
	final void removeSelectedFriend(MemberProfile friend) {
		if (friend == null || friend == null) {
			return;
		}

		try {
			OpenAddressMemberInfo memberInfo = friend
					.getAddress();

			ContentValues cv = (ContentValues) selectedFriends.get(memberInfo
					.getMemberId());
			if (cv != null) {
				selectedFriends.remove(memberInfo.getMemberId());
			}

			if (selectedFriends.size() == 0) {
				selectionListener.onSelectionChanged(false);
			}
		} catch (Exception e) {
			Log.e(TAG, "removeSelectedFriendEntry()");
		}
	}

	@Override
	public void onLoaded(int requestCode, long userId, String url, Bitmap bitmap) {
		// Only request codes 11 and 12 are cached; the redraw rebinds rows so that getView picks
		// up the new bitmap.
		switch (requestCode) {
		case 11:
		case 12:
			this.photoCache.put(userId, bitmap);
			this.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onLoadFailed(int requestCode, long userId, String url,
			Bitmap bitmap) {

	}
}
