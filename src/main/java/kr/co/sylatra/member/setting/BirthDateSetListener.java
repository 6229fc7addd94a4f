/*
 * Date picker listener that stores the chosen year on the profile-edit activity when it lies
 * within the activity's bounds, then reports true or false to the callback.
 */
package kr.co.sylatra.member.setting;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kr.co.sylatra.member.common.callback.ResultCallback;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
	final SettingModifyProfileActivity activity;
	private final ResultCallback callback;

	BirthDateSetListener(SettingModifyProfileActivity activity, ResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// minYear is exclusive and maxYear inclusive: with 1900 and 2010, picking 1900 reports
		// false and 2010 reports true; month and day are ignored.
		if (year > activity.minYear && year <= activity.maxYear) {
			activity.startYear = year;
			callback.onResult(true);
		} else {
			callback.onResult(false);
		}
	}
}
