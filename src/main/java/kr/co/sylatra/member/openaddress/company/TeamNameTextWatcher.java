/*
 * Reacts after each edit of the team name: it refreshes the activity's list when the text differs
 * from a non-empty stored name, swaps the field background and re-evaluates the complete button.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.Editable;
import android.text.TextWatcher;

import kr.co.sylatra.member.R;

class TeamNameTextWatcher implements TextWatcher {
    final OpenAddressCompanySetTeam activity;

     TeamNameTextWatcher(OpenAddressCompanySetTeam activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // An empty stored name never triggers a refresh, whatever the text.
        if(this.activity.groupName.length() > 0 && !this.activity.groupName.equals(editable.toString())) {
            this.activity.refreshAdapter();
        }

        if(editable.length() > 0) {
            this.activity.groupNameLayout.setBackgroundResource(R.drawable.insert_bg_on);
        } else {
            this.activity.groupNameLayout.setBackgroundResource(R.drawable.insert_bg);
        }

        this.activity.updateCompleteButton();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
