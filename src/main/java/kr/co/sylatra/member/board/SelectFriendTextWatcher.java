package kr.co.sylatra.member.board;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the search text to the screen's handler (message 0), which filters the list.
 */
class SelectFriendTextWatcher implements TextWatcher {

	final SelectResponseFriendActivity activity;

	SelectFriendTextWatcher(SelectResponseFriendActivity activity) {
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
		activity.handler.sendMessage(activity.handler.obtainMessage(0, s.toString()));
	}
}
