package kr.co.sylatra.member.talk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the member count field of the create screen: marks the input and enables the create
 * button once the form is filled.
 */
class MemberCountWatcher implements TextWatcher {
	final RoomCreateActivity activity;

	MemberCountWatcher(RoomCreateActivity activity) {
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
		activity.afterTextChanged(s);
	}
}
