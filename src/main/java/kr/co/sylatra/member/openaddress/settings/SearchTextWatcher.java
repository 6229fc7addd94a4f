package kr.co.sylatra.member.openaddress.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the member list as the user types in the search box.
 */
class SearchTextWatcher implements TextWatcher {
    final AbstractGroupSettingsMemberListActivity activity;

    SearchTextWatcher(AbstractGroupSettingsMemberListActivity activity) {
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
        activity.setSearchKeyword(s.toString());
    }
}
