/*
 * Starts a search with the input field's current text when the keyboard's search action is
 * pressed.
 */
package kr.co.sylatra.member.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener
{
	final SettingEditSchoolSearchActivity activity;
	
	SearchActionListener(SettingEditSchoolSearchActivity activity) { this.activity = activity; }
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		switch (actionId)
		{
			case EditorInfo.IME_ACTION_SEARCH:
			{
				final String query = activity.searchInput.getText().toString();
				activity.search(query);
			}
			break;
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs after the search.
		return false;
	}
}
