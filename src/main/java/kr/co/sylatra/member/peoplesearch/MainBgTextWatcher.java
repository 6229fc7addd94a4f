/*
 * Swaps a text view's background between two popup drawables as the watched text goes from blank
 * to non-blank on the main people-search screen. Only onTextChanged does any work; the other two
 * callbacks are empty. After each swap it sets the same padding again, converting dip to pixels
 * with the stored context.
 */
package kr.co.sylatra.member.peoplesearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

class MainBgTextWatcher implements TextWatcher {
	final PeopleSearchMainActivity activity;

	private Context context = null;
	private TextView textView = null;
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	/**
	 **	@param context the context
	 **	@param view the view
	 **/
	public MainBgTextWatcher(PeopleSearchMainActivity activity, Context context, TextView view) {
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
			// The text is trimmed before the compare, so input like "  " keeps insert_bg_popup,
			// and only visible characters switch to insert_bg_popup_00.
			if(!s.toString().trim().equals("")) rid = R.drawable.insert_bg_popup_00;
			
			// A background drawable can carry its own padding, so the padding is set explicitly
			// after each swap to keep the text inset fixed.
			textView.setBackgroundResource(rid);
			int padding_left 	= TalkImageAgent.convertDip2Px(context, 8);
			int padding_top 	= TalkImageAgent.convertDip2Px(context, 8);
			int padding_right 	= TalkImageAgent.convertDip2Px(context, 9);
			int padding_bottom 	= TalkImageAgent.convertDip2Px(context, 8);
			// The insets are 8 dip on the left, top and bottom and 9 dip on the right, each
			// converted to pixels for the device.
			textView.setPadding(padding_left, padding_top, padding_right, padding_bottom);
			
		}
		catch(Exception e) {
			// Any exception is logged and swallowed, so a failed update cannot interrupt typing;
			// the padding may then be left unset.
			Log.e("PeopleSearchMainActivity", "TextWatcher4Bg()");
		}
	}
	
}
