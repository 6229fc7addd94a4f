/*
 * Click listener that asks a new PeopleSearchAgent to open the school search editor for the
 * university screen, passing that screen's current schoolType.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class UniversityPrimaryClickListener implements View.OnClickListener {

	final PeopleSearchResultUniversityActivity activity;

	UniversityPrimaryClickListener(PeopleSearchResultUniversityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new PeopleSearchAgent().openSchoolSearchEditorForType(this.activity, this.activity.schoolType);
	}
}
