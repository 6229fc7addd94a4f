package kr.co.sylatra.member.setting;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.join.school.data.ItemGroup;

/**
 * Loads the phone contacts for the contact invite screen in the background, groups them by first
 * letter under header rows, asks the server which of them can be invited and hands the rows to
 * the adapter.
 */
class RunnableDialogNegativeListener extends AsyncTask<Void, Void, Void> {
	private boolean stopped = false;

	private Vector items = new Vector();

	final SettingContactInviteActivity activity;

	RunnableDialogNegativeListener(SettingContactInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (stopped || isCancelled()) return null;

		try {
			MemberApp.getInstance().pendingItems = activity.memberControl.readPhoneContacts(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (MemberApp.getInstance().pendingItems == null) return null;

		// Korean names group by initial consonant, Latin names by uppercase letter, the rest
		// under '#'; TreeMap keeps the headers in order.
		SortedMap map = new TreeMap();
		for (Object obj : MemberApp.getInstance().pendingItems) {
			ItemGroup user = (ItemGroup) obj;
			ContactInviteItem item = new ContactInviteItem(activity, user.name, user.key);
			if ((item.name == null) || (item.name.length() == 0))
				continue;

			char ch = item.name.charAt(0);
			char letter;
			if (HangulUtils.isHangul(ch)) {
				letter = HangulUtils.toConsonant(ch);
			} else if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
				letter = Character.toUpperCase(ch);
			} else {
				letter = '#';
			}

			ArrayList list = (ArrayList) map.get(String.valueOf(letter));
			if (list == null) {
				list = new ArrayList();
				map.put(String.valueOf(letter), list);
			}
			list.add(item);

			if (stopped || isCancelled()) return null;
		}

		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			items.add(new ContactInviteItem(activity, key));
			items.addAll((ArrayList) map.get(key));
		}
		map.clear();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.loadingBar.setVisibility(View.GONE);
		if (!stopped && !isCancelled()) {
			activity.adapter.setItems(items);
			// Sent once the rows are in the adapter: the 130/10 reply marks which rows can be
			// checked (setDetails).
			if (MemberApp.getInstance().pendingItems != null)
				activity.sendInviteSms(MemberApp.getInstance().pendingItems);
		}
		items.clear();
	}

	public void stop() {
		if (!stopped) {
			stopped = true;
			cancel(false);
		}
	}
}
