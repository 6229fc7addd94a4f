/*
 * Replaces the school-search result list's adapter with one built from a new item list, shows or
 * hides the no-result panel, and then clears the activity's state. It runs as a Runnable holding
 * its items. A new adapter is made on every run.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.peoplesearch.adapter.PeopleSearchAdapter;

class ResultSchoolListUpdater implements Runnable {
    final PeopleSearchResultSchoolActivity activity;

	final private ArrayList items;
	//	----------------------------------------------------------------------------------------------------------------------------------
	ResultSchoolListUpdater(PeopleSearchResultSchoolActivity activity, ArrayList items) {
		this.activity = activity;
		
		this.items = items;
	}

	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see java.lang.Runnable#run()
	 **/
	@Override
	public void run() {
		
		try {
			
			LinearLayout no_result = (LinearLayout)activity.findViewById(R.id.people_search_no_result);
			// Here a single item is enough to hide the panel; a null or empty list shows it.
			if (items != null && items.size() >= 1)
				no_result.setVisibility(View.GONE);
			else
				no_result.setVisibility(View.VISIBLE);

			// --- List View
			activity.adapter = new PeopleSearchAdapter(activity, items);
			// The adapter is stored on the activity and then attached, so the activity always
			// holds the one in use.
			activity.listView.setAdapter(activity.adapter);
			
			// clearState runs only after the new adapter is in place.
			activity.clearState();
		}
		catch (Exception e) {
			Log.e("PeopleSearchResultSchoolActivity", "makeupListViewOnPeopleSearch()");
		}
		
	}

} // end class.
