/*
 * Runnable that applies a picked year on the university result screen. It shows the year with a
 * fixed suffix, stores it as schoolYear, and reruns the search with the current departmentCode.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;

import kr.co.sylatra.member.talk.general.TalkUtils;

class UniversityYearSelectedTask implements Runnable {

	final PeopleSearchResultUniversityActivity activity;
	private final int year;

	UniversityYearSelectedTask(PeopleSearchResultUniversityActivity activity, final int year) {
		this.activity = activity;
		this.year = year;
	}

	@Override
	public void run() {
		try {

			this.activity.schoolYearView.setText(TalkUtils.intToString(this.year) + "\ud559\ubc88");
			// schoolYear is stored before searching, so later department or school results repeat
			// the search with this year.
			activity.schoolYear = year;
			activity.requestSearch(year, activity.departmentCode);

		} catch (Exception e) {
			Log.e("PeopleSearchResultUniversityActivity", "resultDatePickerOnYear()");
		}
	}
}
