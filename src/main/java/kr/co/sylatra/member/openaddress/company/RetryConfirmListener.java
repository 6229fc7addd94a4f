/*
 * Yes-button listener for the duplicate-email dialog. It dismisses the dialog, then calls
 * createGroup so the group is created with that email anyway.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.DialogInterface;

class RetryConfirmListener implements DialogInterface.OnClickListener {
    final OpenAddressNewCompanyActivity activity;

    RetryConfirmListener(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.createGroup();
    }
}
