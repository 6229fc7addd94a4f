/*
 * Handler that maps the what codes posted by OpenAddressNewCompanyActivity.onResponse to that
 * activity's dialogs, toast or next request. These actions run on the thread that created the
 * handler, which is the one that constructed the activity.
 */
package kr.co.sylatra.member.openaddress.company;

import android.os.Handler;
import android.os.Message;

class NewCompanyHandler extends Handler {
    final OpenAddressNewCompanyActivity activity;

    NewCompanyHandler(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Only code 0 reads obj, as the group JSON. Code 4 also carries JSON, but createGroup does
        // not use it. Unknown codes do nothing.
        switch (msg.what) {
            case 0:
                this.activity.handleGroupCreated((String) msg.obj);
                return;
            case 1:
                this.activity.showInvalidDomainDialog();
                return;
            case 2:
                this.activity.showDuplicateEmailDialog();
                return;
            case 3:
                this.activity.showAdminWarning();
                return;
            case 4:
                this.activity.createGroup();
                return;
            default:
                return;
        }
    }
}
