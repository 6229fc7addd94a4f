/*
 * Text watcher that restyles a TextView on the school result screen as its text changes. Empty or
 * whitespace-only text gets the insert_bg_popup background, and any other text gets
 * insert_bg_popup_00. Padding is reapplied after every change, and the before and after callbacks
 * do nothing.
 */
package kr.co.sylatra.member.peoplesearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

class SchoolSearchBackgroundWatcher implements TextWatcher {

	private TextView textView = null;
	private Context context = null;
	final PeopleSearchResultSchoolActivity activity;

	public SchoolSearchBackgroundWatcher(PeopleSearchResultSchoolActivity activity, final Context context, final TextView textView) {
		this.activity = activity;
		this.context = context;
		this.textView = textView;
	}

	@Override
	public void onTextChanged(CharSequence chars, int start, int before, int count) {
		try {

			int nDrawId = R.drawable.insert_bg_popup;
			// Because the text is trimmed, text made only of spaces such as "  " keeps the
			// empty-state background.
			if (chars.toString().trim().equals("") == false) {
				nDrawId = R.drawable.insert_bg_popup_00;
			}

			this.textView.setBackgroundResource(nDrawId);

			// A new background drawable may carry its own padding, so 8, 8, 9 and 8 dp are
			// converted to device pixels and set again.
			int left = TalkImageAgent.convertDip2Px(context, 8);
			int top = TalkImageAgent.convertDip2Px(context, 8);
			int right = TalkImageAgent.convertDip2Px(context, 9);
			int bottom = TalkImageAgent.convertDip2Px(context, 8);

			this.textView.setPadding(left, top, right, bottom);

		} catch (Exception e) {
			// Any exception during restyling is caught and logged, so typing is never interrupted.
			Log.e("PeopleSearchResultSchoolActivity", "TextWatcher4Bg()");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
