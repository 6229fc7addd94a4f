/*
 * Debounces text edits: each change replaces any pending message 0 on the activity's handler with
 * a new one that carries the text length and is delayed 200 ms.
 */
package kr.co.sylatra.member.setting;

import android.os.Message;
import android.text.Editable;

class DelayedSearchWatcher implements android.text.TextWatcher {
	final SettingModifyProfileActivity activity;

	DelayedSearchWatcher(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void afterTextChanged(Editable s) {
		int length = s.toString().length();
		
		// Typing "abc" quickly leaves one message, with arg1 set to 3.
		activity.handler.removeMessages(0);
		Message message = activity.handler.obtainMessage(0, length, 0);
		activity.handler.sendMessageDelayed(message, 200);
	}
}
