/*
 * Click handler on the name-search result screen that opens region selection through a new
 * PeopleSearchAgent on each click.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class ResultNameDialogClickListener implements View.OnClickListener {
	final PeopleSearchResultNameActivity activity;
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	ResultNameDialogClickListener(PeopleSearchResultNameActivity activity) {
		this.activity = activity;
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see android.view.View.OnClickListener#onClick(android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		PeopleSearchAgent searchAgent = new PeopleSearchAgent();
		// The activity is passed as the host of the selector; it holds no state here besides that
		// reference.
		searchAgent.openRegionSelect(activity);
	}
}
