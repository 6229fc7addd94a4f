/*
 * Reports a failed server read on the add-friend screen. If the screen is still open, it hides the
 * loading bar and, unless the app-wide silent flag is set, shows a short failure toast.
 */
package kr.co.sylatra.member.setting;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class AddFriendLoadFailedRunnable implements Runnable {
	final SettingAddFriendListActivity activity;

	AddFriendLoadFailedRunnable(SettingAddFriendListActivity adding) {
		this.activity = adding;
	}

	public void run() {
		if (!activity.isFinishing()) {
			activity.loadingBar.setVisibility(View.GONE);
			MemberApp.getInstance();
			if (MemberApp.silent == false) {
				Toast.makeText(activity,
						activity.getString(R.string.msg_failed_read_data_fromserver),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
