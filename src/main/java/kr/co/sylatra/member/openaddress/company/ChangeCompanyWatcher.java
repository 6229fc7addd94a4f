/*
 * Text watcher for the change-company screen that recolours the certificate mail button after
 * every edit. The button gets the normal colour while emailIdEditText has text, and the faded
 * colour otherwise.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.Editable;
import android.text.TextWatcher;

import kr.co.sylatra.member.R;

class ChangeCompanyWatcher implements TextWatcher {
    final OpenAddressChangeCompanyActivity activity;

    ChangeCompanyWatcher(OpenAddressChangeCompanyActivity activity) {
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
        // Tests emailIdEditText through the activity's hasText instead of the Editable passed in,
        // so the result depends on that field alone.
        if (this.activity.hasText(this.activity.emailIdEditText)) {
            this.activity.certificateMailButton.setTextColor(this.activity.getResources().getColor(R.color.board_attention_text_normal));
        } else {
            this.activity.certificateMailButton.setTextColor(this.activity.getResources().getColor(R.color.board_attention_text_normal_opacity));
        }
    }
}
