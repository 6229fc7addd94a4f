/*
 * Applies a year picked on the school-search result screen: it shows the year with a fixed suffix,
 * stores it unscaled in schoolYear and sends the search again with it.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;

import kr.co.sylatra.member.talk.general.TalkUtils;

class ResultSchoolYearUpdater implements Runnable {
	final PeopleSearchResultSchoolActivity activity;

    private final int year;

    //	----------------------------------------------------------------------------------------------------------------------------------
	ResultSchoolYearUpdater(PeopleSearchResultSchoolActivity activity, int year) {
		this.activity = activity;
		
		this.year = year;
	}

	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see java.lang.Runnable#run()
	 **/
	@Override
	public void run() {
		try {
			
			activity.schoolYearView.setText(new StringBuilder(String.valueOf(TalkUtils.intToString(year))).append("년생").toString());
			// The year is stored before the search, so the next click seeds the picker with this
			// year and the request reads the same value.
			activity.schoolYear = year;
			
			activity.requestSearch(activity.schoolYear);
			
		} catch (Exception e) {
			// Exceptions are logged and swallowed; the label may already show the new year if the
			// failure comes later.
			Log.e("PeopleSearchResultSchoolActivity", "resultDatePickerOnYear()");
		}
	}
}
