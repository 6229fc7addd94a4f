package kr.co.sylatra.member.board;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recolours the submit button as the body changes.
 */
class BodyWatcher implements TextWatcher {

	final BoardComposeActivity activity;

	BodyWatcher(BoardComposeActivity activity) {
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
		activity.updateSubmitColor();
	}
}
