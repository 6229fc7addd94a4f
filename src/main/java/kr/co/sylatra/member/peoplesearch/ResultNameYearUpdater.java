/*
 * Applies a year picked on the name-search result screen. It shows the year with a fixed suffix,
 * stores it scaled by ten as the birth year, and sends the search again with the activity's other
 * current filters.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;

import kr.co.sylatra.member.talk.general.TalkUtils;

class ResultNameYearUpdater implements Runnable {
    final PeopleSearchResultNameActivity activity;

    private final int year;

    //	----------------------------------------------------------------------------------------------------------------------------------
	ResultNameYearUpdater(PeopleSearchResultNameActivity activity, int year) {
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
			
			// The label is built from TalkUtils.intToString of the picked year plus a fixed text
			// suffix.
			activity.m_pTextviewBirthYear.setText(new StringBuilder(String.valueOf(TalkUtils.intToString(year))).append("년생").toString());
			// Multiplying by ten reverses the divide by 10 in ResultNameYearPickerClickListener:
			// 2015 is stored as 20150 and read back as 2015.
			activity.m_nBirthYear = year * 10;
			
			// The search uses the birth year just stored, along with the current name, region and
			// school.
			activity.requestSearch(activity.m_strName, activity.m_nBirthYear, activity.m_strAddressCode, activity.m_strSchName, activity.m_lSchCode);
			
		} catch (Exception e) {
			Log.e("PeopleSearchResultNameActivity", "resultDatePickerOnYear()");
		}
		
	}
	
} // end class.
