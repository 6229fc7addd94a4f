/*
 * Swaps a text view's background between two popup drawables as the watched text goes from blank
 * to non-blank on the name-search result screen. Only onTextChanged acts; the before and after
 * callbacks do nothing. Each change also sets the padding again, converted from dip to pixels with
 * the context given at construction.
 */
package kr.co.sylatra.member.peoplesearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

class ResultNameBgTextWatcher implements TextWatcher {
	final PeopleSearchResultNameActivity activity;

	private Context context = null;
	private TextView textView = null;
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/**
	 **	@param activity the activity
	 **	@param context the context
	 **	@param view the view
	 **/
	public ResultNameBgTextWatcher(PeopleSearchResultNameActivity activity, Context context, TextView view) {
		// The activity is held, but none of the callbacks read it; the background work uses only
		// the context and the view.
		this.activity = activity;
		
		this.context = context;
		this.textView = view;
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
		
		int rid = R.drawable.insert_bg_popup;
		try {
			// The text is trimmed before the check, so spaces alone keep the default
			// insert_bg_popup, and any visible character selects insert_bg_popup_00.
			if(!s.toString().trim().equals("")) rid = R.drawable.insert_bg_popup_00;
			
			// Padding is set after the background because the new drawable's own padding could
			// otherwise change the text inset.
			textView.setBackgroundResource(rid);
			int padding_left 	= TalkImageAgent.convertDip2Px(context, 8);
			int padding_top 	= TalkImageAgent.convertDip2Px(context, 8);
			int padding_right 	= TalkImageAgent.convertDip2Px(context, 9);
			int padding_bottom 	= TalkImageAgent.convertDip2Px(context, 8);
			// The insets are 8 dip left, top and bottom and 9 dip right, converted for the screen
			// density on each call.
			textView.setPadding(padding_left, padding_top, padding_right, padding_bottom);
			
		} catch(Exception e) {
			// Exceptions are logged and swallowed so a failure never reaches the text input; the
			// view may keep its previous look.
			Log.e("PeopleSearchResultNameActivity", "TextWatcher4Bg()");
		}
	}
}
