/*
 * Keeps the profile-edit Next button in step with the name field: an empty name disables it, while
 * a non-empty name marks the field selected and enables Next once validateInput passes.
 */
package kr.co.sylatra.member.setting;

import android.text.Editable;

class NameTextWatcher implements android.text.TextWatcher {
	final SettingModifyProfileActivity activity;

	NameTextWatcher(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void afterTextChanged(Editable s) {
		if (activity.nameEdit.getText().toString().length() > 0) {
			activity.nameEdit.setSelected(true);
			if (activity.validateInput()) {
				activity.setNextEnabled(true);
			}
		} else {
			activity.nameEdit.setSelected(false);
			activity.setNextEnabled(false);
		}
	}
}
