/*
 * Click handler that forwards a tap straight to the email-confirm activity's group-leave request,
 * with no checks of its own.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class EmailConfirmActionClickListener implements View.OnClickListener {
    final OpenAddressCompanyEmailComfirm activity;

    EmailConfirmActionClickListener(OpenAddressCompanyEmailComfirm activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.requestGroupLeave();
    }
}
