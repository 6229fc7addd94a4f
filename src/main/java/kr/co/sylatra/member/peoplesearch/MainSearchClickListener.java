/*
 * Collects the main screen's search criteria, namely the typed keyword, birthInfo, the region
 * label's text and the tagged school, and passes them to PeopleSearchAgent.openNameSearch.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.View;

import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

class MainSearchClickListener implements View.OnClickListener {

	final PeopleSearchMainActivity activity;

	MainSearchClickListener(PeopleSearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		final String keyword = this.activity.mInputSearchText.getText().toString();
		final int birthInfo = this.activity.birthInfo;
		final String region = this.activity.mRegion.getText().toString();
		// Without a SchoolItem tag on the school label, an empty name and id 0 are passed instead.
		String schoolName = "";
		long schoolId = 0;

		// MainActivityResultTask sets this tag when a school is picked, and clears it on a region
		// pick or a cancelled school pick.
		final SchoolItem schoolItem = (SchoolItem) this.activity.mSchoolname.getTag();
		if (schoolItem != null) {
			schoolName = schoolItem.name;
			schoolId = schoolItem.schoolId;
		}

		new PeopleSearchAgent().openNameSearch(this.activity, keyword, birthInfo, region, schoolName, schoolId);
	}
}
