/*
 * Reports a failed server read. Unless the host activity is finishing, it hides the loading view,
 * and it also shows a short failure toast when MemberApp's silent flag is off.
 */
package kr.co.sylatra.member.openaddress;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class ReadDataFailureTask implements Runnable {

	final OpenAddressFriendFragment activity;

	ReadDataFailureTask(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		if (!activity.activity.isFinishing()) {
			activity.loadingView.setVisibility(View.GONE);
			if (!MemberApp.getInstance().silent) {
				Toast.makeText(activity.activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
