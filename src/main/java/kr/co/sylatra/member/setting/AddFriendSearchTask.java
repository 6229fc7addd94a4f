/*
 * Filters the add-friend contacts by a typed query off the UI thread and shows the matches in a
 * new adapter on contactList. Only contact rows (viewType 1) whose name matches the lowercased
 * query through HangulUtils.matchesChosung are kept, so headers do not appear in the results. The
 * activity's main adapter is read but left unchanged, so each search runs over the full list.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;

import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;

class AddFriendSearchTask extends AsyncTask<String, Void, Void> {
	public boolean finished;
	final SettingAddFriendListActivity activity;
	private String query;
	private Vector results;

	AddFriendSearchTask(SettingAddFriendListActivity adding) {
		this.finished = false;
		this.query = "";
		this.results = new Vector();
		this.activity = adding;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public void cancelSearch() {
		if (!finished) {
			finished = true;
			cancel(true);
		}
	}

	protected Void doSearch(String... queries) {
		// A task already cancelled before it runs does no filtering.
		if (finished) {
			cancel(true);
		} else {
			query = queries[0];
			query = query.toLowerCase();
			int size = query.length();
			// An empty query leaves results empty, so onSearchDone installs an adapter with no
			// rows.
			if (size > 0) {
				query = query.toLowerCase();
				if (activity.adapter != null) {
					Vector list = activity.adapter.getItems();
					for (int i = 0; i < list.size(); i++) {
						AddFriendItem item = (AddFriendItem) list.get(i);
						if (item.viewType == 1
								&& HangulUtils.matchesChosung(item.name, query)) {
							results.add(item);
						}
					}
				}
			}
		}
		return null;
	}

	protected void onSearchDone(Void result) {
		if (!finished && !isCancelled()) {
			synchronized (activity.contactList) {
				final AddFriendListAdapter adapter = new AddFriendListAdapter(
						activity);
				adapter.setItems(results);
				activity.contactList.setAdapter(adapter);
			}
			// Marking the task finished makes a later cancelSearch do nothing.
			finished = true;
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		return doSearch(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onSearchDone(result);
	}
}
