/*
 * Tracks whether the main search input holds non-blank text. It copies that into the activity's
 * searchPending flag and loading state, and swaps the input's background between an idle and an
 * active drawable. Only onTextChanged does work. The flag is written before setLoadingState
 * receives it, so the activity sees the state for the current keystroke.
 */
package kr.co.sylatra.member.peoplesearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

class MainSendMsgTextWatcher implements TextWatcher {
	final PeopleSearchMainActivity activity;
	
	private Context context = null;
	private View view = null;
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	public MainSendMsgTextWatcher(PeopleSearchMainActivity activity, Context context, View view) {
		this.activity = activity;
		
		this.context = context;
		this.view = view;
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 **/
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 **/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	}
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 **/
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		int rid = R.drawable.insert_bg;
		try {
			
			// The trimmed compare makes input of only spaces count as empty: "   " clears
			// searchPending and keeps insert_bg.
			if (s.toString().trim().equals("")) {
				activity.searchPending = false;
				rid = R.drawable.insert_bg;
			}
			else {
				// Any visible character marks a search as pending and selects the highlighted
				// insert_bg_on background.
				activity.searchPending = true;
				rid = R.drawable.insert_bg_on;
			}
			
			// This passes the flag just set, so the loading state follows the text: true for any
			// non-blank input and false for blank input.
			activity.setLoadingState(activity.searchPending);
			
			// The padding is set again after the background change because the new drawable's
			// padding could otherwise shift the text inset.
			view.setBackgroundResource(rid);
			
			int padding_left 	= TalkImageAgent.convertDip2Px(context, 8);
			int padding_top 	= TalkImageAgent.convertDip2Px(context, 8);
			int padding_right 	= TalkImageAgent.convertDip2Px(context, 9);
			int padding_bottom 	= TalkImageAgent.convertDip2Px(context, 8);
			view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
			
		}
		catch(Exception e) {
			// Exceptions are logged and dropped; if one comes after the flag is set, searchPending
			// may already have changed while the background has not.
			Log.e("PeopleSearchMainActivity", "TextWatcher4SendMsg()");
		}
		
	}
	
}
