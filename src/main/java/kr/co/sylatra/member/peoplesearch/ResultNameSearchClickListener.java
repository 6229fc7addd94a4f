/*
 * Click handler on the name-search result screen that opens the school search editor through a new
 * PeopleSearchAgent.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class ResultNameSearchClickListener implements View.OnClickListener {
    final PeopleSearchResultNameActivity activity;

    //	----------------------------------------------------------------------------------------------------------------------------------
	ResultNameSearchClickListener(PeopleSearchResultNameActivity activity) {
		this.activity = activity;
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see android.view.View.OnClickListener#onClick(android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		
		PeopleSearchAgent searchAgent = new PeopleSearchAgent();
		// The agent is built for each click, and the activity is passed as the host screen for the
		// editor.
		searchAgent.openSchoolSearchEditor(activity);
		
	}
}
