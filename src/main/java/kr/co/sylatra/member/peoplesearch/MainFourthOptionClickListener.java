/*
 * Click listener that asks a new PeopleSearchAgent to open the university result screen for the
 * main activity, passing option value 4.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class MainFourthOptionClickListener implements View.OnClickListener {

	final PeopleSearchMainActivity activity;

	MainFourthOptionClickListener(PeopleSearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PeopleSearchAgent().openUniversityResult(this.activity, 4);
	}
}
