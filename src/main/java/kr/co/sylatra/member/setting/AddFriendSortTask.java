/*
 * Sorts the add-friend contacts into sections off the UI thread and hands them to the activity's
 * adapter. Contacts are grouped by the first character of the name, the groups are ordered by the
 * activity's collator, and the Vector passed in is refilled in place with a header before each
 * group. Cancellation is checked after each contact and each group; a cancelled task leaves the
 * Vector part-filled and skips the adapter update.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;

class AddFriendSortTask extends AsyncTask<Void, Void, Void> {
	final SettingAddFriendListActivity activity;
	private boolean cancelled;
	private Vector items;

	public AddFriendSortTask(SettingAddFriendListActivity adding,
			Vector contacts) {
		this.cancelled = false;
		this.activity = adding;
		this.items = contacts;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	protected Void sortInBackground(Void... params) {
		if (cancelled) {
			return null;
		}
		if (isCancelled()) {
			return null;
		}
		long currentTime = System.currentTimeMillis();
		SortedMap groups = new TreeMap(activity.collator);
		SortedMap others = new TreeMap(activity.collator);
		int i1 = 0;
		while (i1 < items.size()) {
			AddFriendItem item = (AddFriendItem) items.get(i1);
			// Items with a null or empty name join no group, so the rebuild drops them.
			if (item.name != null && item.name.length() != 0) {
				char ch = item.name.charAt(0);
				// Hangul initials map to their consonant, Latin letters map to upper case and
				// anything else maps to '#'. Example: "bob", "Alice" and "7even" give the keys B,
				// A and #.
				char group = HangulUtils.isHangul(ch) ? HangulUtils
						.toConsonant(ch) : (ch >= 'a' && ch <= 'z')
						|| (ch >= 'A' && ch <= 'Z') ? Character.toUpperCase(ch)
						: '#';
				if (group != '#') {
					String key = String.valueOf(group);
					ArrayList array = null;
					if (groups.containsKey(key)) {
						array = (ArrayList) groups.get(key);
					} else {
						array = new ArrayList();
						groups.put(key, array);
					}
					array.add(item);
				} else {
					// The key here is always "#", so there is at most one such section, and it
					// comes after all letter sections.
					String key = String.valueOf(group);
					ArrayList array = null;
					if (others.containsKey(key)) {
						array = (ArrayList) others.get(key);
					} else {
						array = new ArrayList();
						others.put(key, array);
					}
					array.add(item);
				}
				if (cancelled || isCancelled()) {
					return null;
				}
			}
			++i1;
		}
		items.clear();
		Iterator group = groups.keySet().iterator();
		while (group.hasNext()) {
			String key = (String) group.next();
			// This header row (viewType 0) is named by the group key, and contacts keep their
			// input order within the group. Example: the three names above become A, Alice, B,
			// bob, #, 7even.
			AddFriendItem gItem = new AddFriendItem(activity, key);
			items.add(gItem);

			ArrayList list = (ArrayList) groups.get(key);

			for (int i = 0; i < list.size(); i++) {
				AddFriendItem item = (AddFriendItem) list.get(i);
				items.add(item);
			}

			if (cancelled || isCancelled()) {
				return null;
			}
		}
		groups.clear();
		group = others.keySet().iterator();
		while (group.hasNext()) {
			String key = (String) group.next();
			AddFriendItem gItem = new AddFriendItem(activity, key);
			items.add(gItem);

			ArrayList list = (ArrayList) others.get(key);

			for (int i = 0; i < list.size(); i++) {
				AddFriendItem item = (AddFriendItem) list.get(i);
				items.add(item);
			}

			if (cancelled || isCancelled()) {
				return null;
			}
		}
		others.clear();
		return null;
	}

	protected void onSortDone(Void result) {
		try {
			if (!cancelled && !isCancelled()) {
				activity.adapter.setItems(items);
				// setItems copies into the adapter's own Vector, so clearing this one leaves the
				// shown list intact.
				items.clear();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void cancelSort() {
		if (!cancelled) {
			cancel(false);
			cancelled = true;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return sortInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onSortDone(result);
	}
}
