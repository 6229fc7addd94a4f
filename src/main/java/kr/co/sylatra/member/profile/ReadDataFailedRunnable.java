/*
 * Reports a failed server read. Unless the activity is finishing, it hides the loading bar and,
 * when the app is not in silent mode, shows a short toast.
 */
package kr.co.sylatra.member.profile;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ReadDataFailedRunnable implements Runnable {
	final FriendProfileActivity activity;

	ReadDataFailedRunnable(FriendProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing())
			return;
		activity.loadingBar.setVisibility(View.GONE);
		if (!MemberApp.getInstance().silent) {
			Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver),
					Toast.LENGTH_SHORT).show();
		}
	}
}; // end ReadDataFailedRunnable
