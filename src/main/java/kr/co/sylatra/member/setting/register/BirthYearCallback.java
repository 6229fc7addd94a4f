/*
 * Turns the success flag from a birth-year pick into screen state on
 * SettingRegisterSchoolActivity1. On success it stores and shows the year and may enable the next
 * step; on failure it clears the year and warns the user. It reads activity.birthYear, which the
 * picker's listener sets before reporting.
 */
package kr.co.sylatra.member.setting.register;

import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;

class BirthYearCallback implements kr.co.sylatra.member.common.callback.ResultCallback
{
	final SettingRegisterSchoolActivity1 activity;

	BirthYearCallback(SettingRegisterSchoolActivity1 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(Object returnValue)
	{
		// The cast throws ClassCastException for anything but a Boolean; null passes through and
		// counts as failure.
		Boolean isSuccess = (Boolean)returnValue;
		onBirthYearChosen(isSuccess);
	}

	public void onBirthYearChosen(Boolean isSuccess)
	{
		if(isSuccess != null && isSuccess.booleanValue() == true)
		{
			PreferenceUtils.setInt(activity, "user_birthyear", activity.birthYear);
			activity.birthYearView.setText(activity.birthYear + activity.getString(R.string.year_birth));
			activity.birthYearView.setSelected(true);

			// Next is enabled only when the whole form checks out, and this branch never disables
			// it.
			if (activity.isInputValid()) {
				activity.setNextEnabled(true);
			}
		}
		else
		{
			activity.birthYear = 0;
			activity.birthYearView.setText("");
			activity.birthYearView.setSelected(false);
			activity.birthYearView.requestFocus();
			activity.setNextEnabled(false);
			Toast.makeText(activity, activity.getString(R.string.msg_invalid_value), Toast.LENGTH_SHORT).show();
		}
	}

}
