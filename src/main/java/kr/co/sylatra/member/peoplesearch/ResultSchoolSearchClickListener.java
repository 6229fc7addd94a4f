/*
 * Click handler on the school-search result screen that opens the year picker through a new
 * PeopleSearchAgent, seeded with the activity's schoolYear.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class ResultSchoolSearchClickListener implements View.OnClickListener {
    final PeopleSearchResultSchoolActivity activity;

    //	----------------------------------------------------------------------------------------------------------------------------------
	ResultSchoolSearchClickListener(PeopleSearchResultSchoolActivity activity) {
		this.activity = activity;
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see android.view.View.OnClickListener#onClick(android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		PeopleSearchAgent searchAgent = new PeopleSearchAgent();
		// schoolYear is passed unchanged, unlike the name screen, which divides its stored value
		// by 10, because this screen stores the plain year.
		searchAgent.showYearPicker(activity, activity.schoolYear, activity);
		
	}
	
}
