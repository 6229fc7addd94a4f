/*
 * Adds the gossip footer to the name-search result list and wires its background row to
 * FooterGossipTouchListener. It runs as a Runnable, and a run that finds a footer already present
 * returns early, so repeated runs never stack footers. The touch listener gets this initializer
 * and reaches the activity through its activity field.
 */
package kr.co.sylatra.member.peoplesearch;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class ResultNameFooterInitializer implements Runnable {
    final PeopleSearchResultNameActivity activity;

    //	----------------------------------------------------------------------------------------------------------------------------------
	ResultNameFooterInitializer(PeopleSearchResultNameActivity activity) {
		this.activity = activity;
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see java.lang.Runnable#run()
	 **/
	@Override
	public void run() {
		
		try {
			// This guard makes a second run harmless: once one footer is added, the count is 1 and
			// run returns.
			if (activity.m_pListview.getFooterViewCount() > 0) {
				return;
			}
			
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// The footer is inflated with no parent; the list view becomes its container when
			// addFooterView adds it.
			ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.people_search_footer_gossip, null);
			activity.m_pListview.addFooterView(footer);
			
			LinearLayout bg = (LinearLayout)footer.findViewById(R.id.layout_people_search_footer_gossip_bg);
			// The listener is given this initializer rather than the activity, because it reads
			// all state through parent.activity.
			bg.setOnTouchListener(new FooterGossipTouchListener(ResultNameFooterInitializer.this));
			
		} catch (Exception e) {
			Log.e("PeopleSearchResultNameActivity", "makeupFooterOnPeopleSearcer()");
		}
	}
}
