/*
 * Dialog button listener that only dismisses the dialog. OpenAddressNewCompanyActivity uses it as
 * the No button of the duplicate-email dialog.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final OpenAddressNewCompanyActivity activity;

    DismissDialogListener(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
