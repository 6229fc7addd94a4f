/*
 * Opens the year picker for the name-search result screen, seeded from the activity's stored birth
 * year, with the activity both hosting the picker and receiving its choice.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class ResultNameYearPickerClickListener implements View.OnClickListener {
	final PeopleSearchResultNameActivity activity;

    //	----------------------------------------------------------------------------------------------------------------------------------
	ResultNameYearPickerClickListener(PeopleSearchResultNameActivity activity) {
		this.activity = activity;
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see android.view.View.OnClickListener#onClick(android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		// The birth year is stored scaled by ten, so integer division recovers the picker's year:
		// 20150 gives 2015, and 20157 also gives 2015.
		int curr_year = activity.m_nBirthYear / 10;
		
		PeopleSearchAgent searchAgent = new PeopleSearchAgent();
		searchAgent.showYearPicker(activity, curr_year, activity);
	}
}
