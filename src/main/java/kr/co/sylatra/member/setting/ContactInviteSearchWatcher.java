/*
 * Starts a contact search after each edit of the search box, but only when the text differs from
 * the activity's last searchText, which is stored first. Unchanged text starts nothing, and
 * searchText must not be null.
 */
package kr.co.sylatra.member.setting;

import android.text.Editable;
import android.text.TextWatcher;

class ContactInviteSearchWatcher implements TextWatcher {
	final SettingContactInviteActivity activity;

	ContactInviteSearchWatcher(SettingContactInviteActivity adding) {
		this.activity = adding;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable os) {
		String newstr = os.toString();
		if (!activity.searchText.equals(newstr)) {
			activity.searchText = newstr;
			activity.searchContacts(newstr);
		}
	}
}
