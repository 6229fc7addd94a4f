package kr.co.sylatra.member.setting;

import android.os.AsyncTask;

import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;

/**
 * Filters the contact invite rows by initial-consonant match and shows the hits in a new
 * adapter; the full list adapter stays as it is.
 */
class ImMsgDetailPopupListener extends AsyncTask<String, Void, Void> {
	private boolean stopped = false;

	private Vector results = new Vector();

	final SettingContactInviteActivity activity;

	ImMsgDetailPopupListener(SettingContactInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		if (stopped || isCancelled()) return null;

		String query = params[0].toLowerCase();
		if (query.length() > 0 && activity.adapter != null) {
			Vector rows = activity.adapter.getItems();
			for (int i = 0; i < rows.size(); i++) {
				ContactInviteItem row = (ContactInviteItem) rows.get(i);
				// Header rows never match.
				if (row.viewType == 1 && HangulUtils.matchesChosung(row.name, query)) {
					results.add(row);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!stopped && !isCancelled()) {
			synchronized (activity.contactList) {
				ContactInviteListAdapter adapter = new ContactInviteListAdapter(activity);
				adapter.setItems(results);
				activity.contactList.setAdapter(adapter);
			}
			stopped = true;
		}
	}

	public void stop() {
		if (!stopped) {
			stopped = true;
			cancel(true);
		}
	}
}
