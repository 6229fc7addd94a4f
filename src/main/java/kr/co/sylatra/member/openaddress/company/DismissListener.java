/*
 * Dialog button listener that only dismisses the dialog it is attached to. It is built with a
 * change-company activity reference.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final OpenAddressChangeCompanyActivity activity;

    DismissListener(OpenAddressChangeCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
