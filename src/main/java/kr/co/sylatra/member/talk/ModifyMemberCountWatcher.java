package kr.co.sylatra.member.talk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the member count field of the modify screen: marks the input and enables the submit
 * button once the form is filled.
 */
class ModifyMemberCountWatcher implements TextWatcher {
	final RoomModifyActivity activity;

	ModifyMemberCountWatcher(RoomModifyActivity activity) {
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
