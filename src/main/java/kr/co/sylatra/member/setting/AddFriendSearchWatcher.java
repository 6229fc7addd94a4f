/*
 * TextWatcher that runs a search on the add-friend list activity when the edited text ends up
 * different from the query the activity has stored.
 */
package kr.co.sylatra.member.setting;

import android.text.Editable;
import android.text.TextWatcher;

class AddFriendSearchWatcher implements TextWatcher
{
	final SettingAddFriendListActivity activity;
	
	AddFriendSearchWatcher(SettingAddFriendListActivity activity) { this.activity = activity; }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void afterTextChanged(Editable s)
	{
		final String newQuery = s.toString();
		// Comparing against the stored query prevents a repeat search when a text event leaves the
		// string unchanged, for example when the same text is set again.
		if ( activity.query.equals(newQuery) == false )
		{
			activity.query = newQuery;
			// @ 검색한다.
			activity.search(activity.query);
		}
	}
}
