/*
 * Dialog button listener that closes the dialog and then calls onCertificateButtonClick on the
 * change-company activity, the same call that handler code 3 makes.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.DialogInterface;

class ChangeCompanyRetryListener implements DialogInterface.OnClickListener {
    final OpenAddressChangeCompanyActivity activity;

    ChangeCompanyRetryListener(OpenAddressChangeCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onCertificateButtonClick();
    }
}
