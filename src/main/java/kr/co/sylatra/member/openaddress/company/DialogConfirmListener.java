/*
 * Dialog button handler that closes the dialog and then runs an optional callback given at
 * construction.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.DialogInterface;

class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final Runnable onConfirm;

    final OpenAddressCompanyEmailComfirm activity;

     DialogConfirmListener(OpenAddressCompanyEmailComfirm activity, Runnable onConfirm) {
        super();
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null callback is allowed; the button then only dismisses the dialog.
        if(this.onConfirm != null) {
            this.onConfirm.run();
        }

    }
}
