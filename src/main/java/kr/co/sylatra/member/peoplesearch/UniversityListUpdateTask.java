/*
 * Runnable that shows a people-search result list on the university screen. It toggles the
 * no-result panel, builds a fresh PeopleSearchAdapter over the list and installs it, then calls
 * clearState.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.peoplesearch.adapter.PeopleSearchAdapter;

class UniversityListUpdateTask implements Runnable {

	final PeopleSearchResultUniversityActivity activity;
	private final ArrayList list;

	UniversityListUpdateTask(PeopleSearchResultUniversityActivity activity, final ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		try {

			LinearLayout lyBasic = (LinearLayout) activity.findViewById(R.id.people_search_no_result);

			// A null or empty list shows the no-result panel, but an adapter is still built from
			// that list.
			if (this.list == null || this.list.size() < 1) {
				lyBasic.setVisibility(View.VISIBLE);
			} else {
				lyBasic.setVisibility(View.GONE);
			}

			// Each update installs a new adapter instead of refreshing the existing one.
			activity.adapter = new PeopleSearchAdapter(activity, this.list);
			activity.listView.setAdapter(activity.adapter);

			activity.clearState();

		} catch (Exception e) {
			Log.e("PeopleSearchResultUniversityActivity", "makeupListViewOnPeopleSearch()");
		}
	}
}
