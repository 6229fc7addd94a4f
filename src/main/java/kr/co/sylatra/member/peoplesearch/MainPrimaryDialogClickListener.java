/*
 * Click listener that asks a new PeopleSearchAgent to open the school search editor from the main
 * activity on each click.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class MainPrimaryDialogClickListener implements View.OnClickListener {

	final PeopleSearchMainActivity activity;

	MainPrimaryDialogClickListener(PeopleSearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PeopleSearchAgent().openSchoolSearchEditor(this.activity);
	}
}
