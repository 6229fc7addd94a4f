/*
 * Runnable that applies a picked birth year to the main screen by showing the year with a fixed
 * suffix and storing it in birthInfo.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;

import kr.co.sylatra.member.talk.general.TalkUtils;

class MainYearSelectedTask implements Runnable {

	final PeopleSearchMainActivity activity;
	private final int year;

	MainYearSelectedTask(PeopleSearchMainActivity activity, final int year) {
		this.activity = activity;
		this.year = year;
	}

	@Override
	public void run() {
		try {

			activity.mBirthYear.setText(TalkUtils.intToString(year) + "\ub144\uc0dd");
			// The year is stored times ten, for example 1985 becomes 19850, and
			// MainSearchClickListener passes this value on unchanged.
			activity.birthInfo = year * 10;

		} catch (Exception e) {
			Log.e("PeopleSearchMainActivity", "resultDatePickerOnYear()");
		}
	}
}
