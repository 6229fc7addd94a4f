package kr.co.sylatra.member.talk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list by the search text as it is typed.
 */
class FriendSelectTextWatcher implements TextWatcher {
	final FriendSelectActivity activity;

	FriendSelectTextWatcher(FriendSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.showMessage(s.toString());
	}
}
