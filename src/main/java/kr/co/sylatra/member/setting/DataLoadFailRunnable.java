/*
 * Reports a failed server read on the settings main screen by hiding the loading bar and, unless
 * the app's silent flag is set, showing a short toast.
 */
package kr.co.sylatra.member.setting;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class DataLoadFailRunnable implements Runnable {
	final SettingMainActivity activity;

	DataLoadFailRunnable(SettingMainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Nothing is touched once the activity is finishing.
		if (!activity.isFinishing()) {
			activity.loadingBarView.setVisibility(View.GONE);
			
			MemberApp.getInstance();
			if (!MemberApp.silent) {
				Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
