/*
 * Click handler that opens the activity's modify-company dialog; it holds no state beyond the
 * activity it forwards to.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class EmailConfirmClickListener implements View.OnClickListener {
    final OpenAddressCompanyEmailComfirm activity;

    EmailConfirmClickListener(OpenAddressCompanyEmailComfirm activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showModifyCompanyDialog();
    }
}
