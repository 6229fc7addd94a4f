/*
 * Click handler for a change-company dialog button that only closes the dialog; it starts no
 * request and changes no activity state.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.DialogInterface;

class ChangeCompanyDismissListener implements android.content.DialogInterface.OnClickListener {
    final OpenAddressChangeCompanyActivity activity;

     ChangeCompanyDismissListener(OpenAddressChangeCompanyActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
