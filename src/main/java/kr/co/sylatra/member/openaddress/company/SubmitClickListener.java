/*
 * Click listener for the submit button. Each tap calls validateAndRequestCheck, which validates
 * the form and may send the check request.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final OpenAddressNewCompanyActivity activity;

    SubmitClickListener(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.validateAndRequestCheck();
    }
}
