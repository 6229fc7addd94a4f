/*
 * Reports a failed server read on the invite screen by hiding the loading bar and, unless
 * MemberApp's silent flag is set, showing a short toast; it does nothing once the activity is
 * finishing.
 */
package kr.co.sylatra.member.setting;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class InviteReadFailureRunnable implements Runnable {
	private final SettingSchoolMateInviteActivity activity;

	InviteReadFailureRunnable(SettingSchoolMateInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(activity.isFinishing() == false) {
			activity.loadingBar.setVisibility(View.GONE);
			if(MemberApp.getInstance().silent == false)
				Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
		}
	}
}
