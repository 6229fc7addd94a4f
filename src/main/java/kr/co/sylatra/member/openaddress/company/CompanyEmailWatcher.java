/*
 * Text watcher on the new-company email field. After each edit it updates the background of the
 * field's box and the colour of the submit button. Only afterTextChanged does any work.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.Editable;
import android.text.TextWatcher;

import kr.co.sylatra.member.R;

class CompanyEmailWatcher implements TextWatcher {
    final OpenAddressNewCompanyActivity activity;

    CompanyEmailWatcher(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // The box uses the raw length, so a single space still switches it to insert_bg_on.
        if (editable.length() > 0) {
            this.activity.groupEmailLayout.setBackgroundResource(R.drawable.insert_bg_on);
        } else {
            this.activity.groupEmailLayout.setBackgroundResource(R.drawable.insert_bg);
        }
        // The button needs non-blank text in both the email and name fields. It is only recoloured
        // here; its click handler stays active either way.
        if (this.activity.hasText(this.activity.groupEmailEdit) && this.activity.hasText(this.activity.groupNameEdit)) {
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.board_attention_text_normal));
        } else {
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.board_attention_text_normal_opacity));
        }
    }
}
