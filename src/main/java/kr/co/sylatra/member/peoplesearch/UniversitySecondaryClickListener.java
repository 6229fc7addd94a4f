/*
 * Click listener that asks a new PeopleSearchAgent to show a year picker starting at the
 * university screen's current schoolYear, passing the activity as both the first and the third
 * argument.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class UniversitySecondaryClickListener implements View.OnClickListener {

	final PeopleSearchResultUniversityActivity activity;
	
	UniversitySecondaryClickListener(PeopleSearchResultUniversityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PeopleSearchAgent().showYearPicker(this.activity, this.activity.schoolYear, this.activity);
	}
}
