/*
 * Watcher for the university result screen's filter input. On each change it switches the given
 * view between insert_bg and insert_bg_on depending on whether the trimmed text is empty, and
 * reapplies padding. After each edit it refilters the activity's searchResults with the typed
 * text, unless that text matches searchKeyword.
 */
package kr.co.sylatra.member.peoplesearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

class UniversitySearchTextWatcher implements TextWatcher {

	final PeopleSearchResultUniversityActivity activity;
	private Context context = null;
	private View view = null;

	public UniversitySearchTextWatcher(PeopleSearchResultUniversityActivity activity, final Context context, final View view) {
		this.activity = activity;
		this.context = context;
		this.view = view;
	}

	@Override
	public void onTextChanged(CharSequence chars, int start, int before, int count) {
		try {

			int nDrawId = R.drawable.insert_bg;

			// Trimmed comparison: whitespace-only input counts as empty and keeps insert_bg.
			if (chars.toString().trim().equals("") == false) {
				nDrawId = R.drawable.insert_bg_on;
			}

			this.view.setBackgroundResource(nDrawId);

			// 8, 8, 9 and 8 dp are converted to pixels and reapplied after the background change,
			// since the new drawable may bring its own padding.
			int left = TalkImageAgent.convertDip2Px(context, 8);
			int top = TalkImageAgent.convertDip2Px(context, 8);
			int right = TalkImageAgent.convertDip2Px(context, 9);
			int bottom = TalkImageAgent.convertDip2Px(context, 8);

			this.view.setPadding(left, top, right, bottom);

		} catch (Exception e) {
			Log.e("PeopleSearchResultUniversityActivity", "TextWatcher4SendMsg()");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// A null Editable is ignored, so nothing is filtered.
		if (s == null) {
			return;
		}

		// The check uses the trimmed text ignoring case, but filterResults gets the untrimmed
		// string; for example, keyword "lee" with input " Lee " skips refiltering.
		if (s.toString().trim().equalsIgnoreCase(this.activity.searchKeyword) == false) {
			this.activity.filterResults(this.activity.searchResults, s.toString());
		}
	}
}
