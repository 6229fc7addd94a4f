/*
 * Click listener that forwards each tap to sendCertificateMail on the
 * OpenAddressChangeCompanyActivity it was built with.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class ChangeCompanyClickListener implements View.OnClickListener {
    final OpenAddressChangeCompanyActivity activity;

    ChangeCompanyClickListener(OpenAddressChangeCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.sendCertificateMail();
    }
}
