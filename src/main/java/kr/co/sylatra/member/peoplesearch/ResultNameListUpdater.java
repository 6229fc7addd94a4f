/*
 * Replaces the name-search result list's adapter with one built from a new item list, shows or
 * hides the no-result panel, and then asks the activity to refresh. It runs as a Runnable holding
 * the items it was built with. A new adapter is made on every run instead of updating the old one.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.peoplesearch.adapter.PeopleSearchAdapter;

class ResultNameListUpdater implements Runnable {
    final PeopleSearchResultNameActivity activity;

	final private ArrayList items;
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	ResultNameListUpdater(PeopleSearchResultNameActivity activity, ArrayList items) {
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
    		// The panel hides only at three or more items; a null list or one of size 0, 1 or 2
    		// keeps it visible, so size 2 gives VISIBLE.
    		if (items != null && items.size() >= 3)
    			no_result.setVisibility(View.GONE);
    		else
    			no_result.setVisibility(View.VISIBLE);
    		
			// --- List View
			activity.m_pAdapter = new PeopleSearchAdapter(activity, items);
			// The adapter is stored on the activity before it is attached, so other code on the
			// activity reaches the current one.
			activity.m_pListview.setAdapter(activity.m_pAdapter);
			
			// This refresh runs only after the new adapter is attached.
			activity.refreshList();
    		
		} catch (Exception e) {
			Log.e("PeopleSearchResultNameActivity", "makeupListViewOnPeopleSearch()");
		}
		
	}

} // end class.
