/*
 * Handler that routes message codes 0 to 4 to methods of OpenAddressChangeCompanyActivity. Codes 0
 * and 4 carry a String result in obj, and the other three need no payload.
 */
package kr.co.sylatra.member.openaddress.company;

import android.os.Handler;
import android.os.Message;

class ChangeCompanyHandler extends Handler {
    final OpenAddressChangeCompanyActivity activity;

    ChangeCompanyHandler(OpenAddressChangeCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Unknown what values are ignored. obj is cast to String only for 0 and 4, so any other
        // object type there throws ClassCastException.
        switch (msg.what) {
            case 0:
                this.activity.handleInsertGroupResult((String) msg.obj);
                return;
            case 1:
                this.activity.showInvalidDomainDialog();
                return;
            case 2:
                this.activity.showAlreadyUsedEmailDialog();
                return;
            case 3:
                this.activity.onCertificateButtonClick();
                return;
            case 4:
                this.activity.handleJoinGroupResult((String) msg.obj);
                return;
            default:
                return;
        }
    }
}
