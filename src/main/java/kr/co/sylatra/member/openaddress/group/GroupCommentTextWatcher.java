package kr.co.sylatra.member.openaddress.group;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the complete button whenever the group comment changes.
 */
class GroupCommentTextWatcher implements TextWatcher {
    final OpenAddressNewGroupActivity activity;

    GroupCommentTextWatcher(OpenAddressNewGroupActivity activity) {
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
        activity.updateCompleteButton();
    }
}
