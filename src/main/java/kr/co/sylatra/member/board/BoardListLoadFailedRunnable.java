/*
 * Reports a failed server read by hiding the loading bar and, unless the app-wide silent flag is
 * set, showing a short toast. Nothing at all happens once the activity is finishing.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class BoardListLoadFailedRunnable implements Runnable {

	final BoardListActivity activity;

	BoardListLoadFailedRunnable(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.loadingBar.setVisibility(View.GONE);
			MemberApp.getInstance();
			if (!MemberApp.silent) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.msg_failed_read_data_fromserver),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
