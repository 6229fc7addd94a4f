/*
 * Click listener that asks a new PeopleSearchAgent to open region selection from the main
 * activity, whose chosen region comes back through RegionItemClickListener.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class MainOpenDialogClickListener implements View.OnClickListener {

	final PeopleSearchMainActivity activity;

	MainOpenDialogClickListener(PeopleSearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PeopleSearchAgent().openRegionSelect(this.activity);
	}
}
