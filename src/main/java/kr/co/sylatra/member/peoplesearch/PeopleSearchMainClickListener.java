/*
 * On click, drops the last decimal digit of the activity's birthInfo (19851 / 10 gives 1985) and
 * opens a new PeopleSearchAgent's year picker with it, passing the activity twice.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class PeopleSearchMainClickListener implements View.OnClickListener {
	final PeopleSearchMainActivity activity;

	PeopleSearchMainClickListener(PeopleSearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int forYearSelect = activity.birthInfo / 10;
		PeopleSearchAgent agent = new PeopleSearchAgent();
		agent.showYearPicker(activity, forYearSelect, activity);
	}

}
