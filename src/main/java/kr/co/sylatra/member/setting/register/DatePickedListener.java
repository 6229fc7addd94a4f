/*
 * Checks the year picked in a date dialog against the activity's bounds, stores it in
 * activity.birthYear when it fits, and reports true or false to the given callback; month and day
 * are ignored.
 */
package kr.co.sylatra.member.setting.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;


class DatePickedListener implements DatePickerDialog.OnDateSetListener
{
	final SettingRegisterSchoolActivity1 activity;
	private final kr.co.sylatra.member.common.callback.ResultCallback callback;

	DatePickedListener(SettingRegisterSchoolActivity1 activity, kr.co.sylatra.member.common.callback.ResultCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// The lower bound is exclusive and the upper inclusive: with minYear 1899 and maxYear
		// 2000, 1899 fails while 1900 and 2000 pass. A failing year leaves birthYear unchanged
		// here.
		if(year > activity.minYear && year <= activity.maxYear)
		{
			activity.birthYear = year;
			callback.onResult(true); // true, false 로써 사용하기 위해 Boolean 타입으로 사용
		}
		else
		{
			callback.onResult(false);
		}
	}
	
}
