/*
 * Hides the report screen's loading bar and shows a read-failure toast unless the app-wide silent
 * flag is set. Once the activity is finishing, it does nothing at all.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class BoardReportLoadFailedRunnable implements Runnable {

	final BoardReportDialogAct activity;

	BoardReportLoadFailedRunnable(BoardReportDialogAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.loadingBar.setVisibility(View.GONE);
			MemberApp.getInstance();
			if (!MemberApp.silent) {
				Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
