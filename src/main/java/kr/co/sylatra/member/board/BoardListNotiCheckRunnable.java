/*
 * Scans received name-id pairs for the one labelled NEW_NOTI_ID and stores it on the activity. It
 * shows the new-notification icon when that pair's id is larger than the timestamp saved in
 * preferences.
 */
package kr.co.sylatra.member.board;

import android.view.View;

import java.util.Vector;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.join.school.data.NameIdPair;

class BoardListNotiCheckRunnable implements Runnable {

	final BoardListActivity activity;
	private final Vector items;

	BoardListNotiCheckRunnable(BoardListActivity activity, Vector items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void run() {
		for (Object item : items) {
			NameIdPair info = (NameIdPair) item;
			if ("NEW_NOTI_ID".equals(info.label)) {
				activity.schoolItem = info;
				long new_id = PreferenceUtils.getLong(activity, "pref_noti_new_timestamp");
				// An equal or smaller id hides the icon, and isLoading mirrors the icon's
				// visibility. Pairs with other labels are ignored, and if several pairs match, the
				// last one wins.
				if (info.id > new_id) {
					activity.isLoading = true;
					activity.newIcon.setVisibility(View.VISIBLE);
				} else {
					activity.isLoading = false;
					activity.newIcon.setVisibility(View.GONE);
				}
			}
		}
	}
}
