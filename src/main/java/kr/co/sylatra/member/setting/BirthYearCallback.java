package kr.co.sylatra.member.setting;

import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

class BirthYearCallback implements ResultCallback {
	final SettingModifyProfileActivity activity;

	BirthYearCallback(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {
		applyBirthYear((Boolean)result);
	}
	
	/**
	 * true stores activity.startYear and shows it with the year suffix, e.g. 1990 followed by
	 * R.string.year_birth. false or null resets the year to 0, clears the field and disables Next.
	 */
	public void applyBirthYear(Boolean result) {
		if (result != null && result) {
			PreferenceUtils.setInt(activity, "user_birthyear", activity.startYear);
			activity.startDateView.setText(activity.startYear + activity.getString(R.string.year_birth));
			activity.startDateView.setSelected(true);
			if (activity.validateInput()) {
				activity.setNextEnabled(true);
			}
		} else {
			activity.startYear = 0;
			activity.startDateView.setText("");
			activity.startDateView.setSelected(false);
			activity.startDateView.requestFocus();
			activity.setNextEnabled(false);
			Toast.makeText(activity, activity.getString(R.string.msg_invalid_value), Toast.LENGTH_SHORT).show();
		}
	}
}
