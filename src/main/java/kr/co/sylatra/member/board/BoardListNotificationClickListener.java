/*
 * Opens the notification screen and marks notifications as seen by saving the id of the stored
 * NEW_NOTI_ID pair as the preference timestamp. BoardListNotiCheckRunnable then keeps the icon
 * hidden until a larger id arrives.
 */
package kr.co.sylatra.member.board;

import android.content.Intent;
import android.view.View;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.notification.NotificationAct;

class BoardListNotificationClickListener implements View.OnClickListener {

	final BoardListActivity activity;

	BoardListNotificationClickListener(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, NotificationAct.class);
		activity.startActivityForResult(intent, 3000);

		activity.isLoading = false;
		// Without a stored pair nothing is saved, but the icon is still hidden.
		if (activity.schoolItem != null)
			PreferenceUtils.setLong(activity, "pref_noti_new_timestamp", activity.schoolItem.id);

		activity.newIcon.setVisibility(View.GONE);
	}
}
