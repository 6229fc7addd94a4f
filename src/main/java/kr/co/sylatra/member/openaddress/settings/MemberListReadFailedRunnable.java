/*
 * Reports a failed server read on the member list screen by hiding the loading bar and showing a
 * short toast, but only while the activity is not finishing.
 */
package kr.co.sylatra.member.openaddress.settings;

import kr.co.sylatra.member.R;

/**
 * Runnable used by AbstractGroupSettingsMemberListActivity.
 */
class MemberListReadFailedRunnable implements Runnable {
	final AbstractGroupSettingsMemberListActivity activity;

	MemberListReadFailedRunnable(AbstractGroupSettingsMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.loadingBar.setVisibility(android.view.View.GONE);
			// The toast is skipped while the app-wide silent flag is set, but the loading bar is
			// still hidden in that case.
			if (!kr.co.sylatra.member.MemberApp.getInstance().silent) {
				android.widget.Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.msg_failed_read_data_fromserver),
						android.widget.Toast.LENGTH_SHORT).show();
			}
		}
	}
}
