/*
 * Phone-field watcher that re-evaluates the next button after every edit; the before and during
 * hooks are empty, since only the final text is checked.
 */
package kr.co.sylatra.member.join;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {

	final JoinPhoneView owner;

	PhoneTextWatcher (JoinPhoneView owner) { this.owner = owner; }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
    	owner.updateNextButton();
    }
}
