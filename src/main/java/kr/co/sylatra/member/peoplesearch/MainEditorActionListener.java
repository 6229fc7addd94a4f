/*
 * Editor-action listener for a main-screen text field that makes sure the field has focus and
 * turns the keyboard's Done action into a click on the search button.
 */
package kr.co.sylatra.member.peoplesearch;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MainEditorActionListener implements TextView.OnEditorActionListener {

	final PeopleSearchMainActivity activity;

	MainEditorActionListener(PeopleSearchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		final View view_ = v;

		// Focus is requested before the action is checked, so any editor action leaves this field
		// focused.
		if (view_.isFocused() == false) {
			view_.requestFocus();
		}

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.mSearchBtn.performClick();
			// Returning true marks Done as handled; any other action returns false so default
			// handling still runs.
			return true;
		}

		return false;
	}
}
