/*
 * Text watcher on the new-company name field that mirrors the email watcher. After each edit it
 * sets the name box background and recomputes the submit button colour from both fields.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.Editable;
import android.text.TextWatcher;

import kr.co.sylatra.member.R;

class CompanyNameWatcher implements TextWatcher {
    final OpenAddressNewCompanyActivity activity;

    CompanyNameWatcher(OpenAddressNewCompanyActivity activity) {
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
        // Raw length here, so whitespace alone still lights the box, while the button check below
        // trims through hasText.
        if (editable.length() > 0) {
            this.activity.groupNameLayout.setBackgroundResource(R.drawable.insert_bg_on);
        } else {
            this.activity.groupNameLayout.setBackgroundResource(R.drawable.insert_bg);
        }
        // Both fields must pass hasText, for example a name "Acme" with an empty email keeps the
        // faded colour.
        if (this.activity.hasText(this.activity.groupNameEdit) && this.activity.hasText(this.activity.groupEmailEdit)) {
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.board_attention_text_normal));
        } else {
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.board_attention_text_normal_opacity));
        }
    }
}
