/*
 * Handles a press on the gossip footer row of the name-search result list. It reads the school
 * code, birth year and name from the activity, reached through the footer initializer. It refuses
 * to send when the school is missing, the name is blank, or the pair matches the last one sent,
 * and shows a toast in each case. Otherwise it records the pair, shows a progress dialog, routes
 * replies to the activity and sends the gossip request.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchRequest;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.TalkUtils;

class FooterGossipTouchListener implements View.OnTouchListener {
	final ResultNameFooterInitializer parent;

	FooterGossipTouchListener(ResultNameFooterInitializer parent) {
        this.parent = parent;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		
		try {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					// The activity derives this id from its school code and birth year; any value
					// below 1, such as 0, counts as no school chosen.
					long school_id = parent.activity.computeSearchCode(parent.activity.m_lSchCode, parent.activity.m_nBirthYear);
					String search_name = parent.activity.m_strName;
					
					if (school_id < 1) {
						TalkUtils.showShortToast(parent.activity.getResources().getString(R.string.peoplesearch_no_school));
						return false;
					}
					
					// The name is trimmed first, so a name of only spaces is rejected the same as
					// an empty one.
					if (search_name.trim().equals("")) {
						TalkUtils.showShortToast(parent.activity.getResources().getString(R.string.peoplesearch_no_name));
						return false;
					}
					
					// Both the key and the name must equal the pair stored by the last send for
					// the press to be refused as a repeat.
					if (parent.activity.m_lSearchKey == school_id && parent.activity.m_strResultText.equals(search_name)) {
						TalkUtils.showShortToast(parent.activity.getResources().getString(R.string.peoplesearch_already_gossip_register));
						return false;
					}
					
					// The pair is stored before the request goes out, so a second press with the
					// same inputs hits the repeat check above.
					parent.activity.m_strResultText = search_name;
					parent.activity.m_lSearchKey = school_id;
					
					parent.activity.m_pProgressDialog = new ProgressDialog2(parent.activity);
					parent.activity.m_pProgressDialog.dismissAfter(3000L);
					parent.activity.m_pProgressDialog.show();
					
					ImPacketDispatcher dispatcher = ImPacketDispatcher.getInstance();
					// The activity is registered as the listener before the request is sent, so
					// the reply has somewhere to go.
					dispatcher.setThirdListener(parent.activity);
					
					PeopleSearchRequest request = new PeopleSearchRequest();
					request.requestGossip(school_id, search_name);
					
					break;
			}
		} catch (Exception e) {
			Log.e("PeopleSearchResultNameActivity", "setOnTouchListener()");
		}
		
		// Every path returns false, so this listener never consumes the event itself.
		return false;
	}

} // end class.
