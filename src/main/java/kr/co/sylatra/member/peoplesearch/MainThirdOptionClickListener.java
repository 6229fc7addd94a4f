/*
 * Click listener that asks a new PeopleSearchAgent to open the school result screen for the main
 * activity, passing option value 3.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class MainThirdOptionClickListener implements View.OnClickListener {

	final PeopleSearchMainActivity activity;

	MainThirdOptionClickListener(PeopleSearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PeopleSearchAgent().openSchoolResult(this.activity, 3);
	}
}
