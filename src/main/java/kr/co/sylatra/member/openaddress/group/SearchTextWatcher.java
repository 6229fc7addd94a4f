package kr.co.sylatra.member.openaddress.group;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list as the user types in the search box.
 */
class SearchTextWatcher implements TextWatcher {
    final OpenAddressAddMemeberToAGroupActivity activity;

    SearchTextWatcher(OpenAddressAddMemeberToAGroupActivity activity) {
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
        activity.searchContacts(s.toString());
    }
}
