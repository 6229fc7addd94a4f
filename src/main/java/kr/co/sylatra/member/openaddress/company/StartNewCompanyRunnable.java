/*
 * Opens the new-company screen and finishes the email-confirm activity, so back navigation does
 * not return to it.
 */
package kr.co.sylatra.member.openaddress.company;

import android.content.Intent;

class StartNewCompanyRunnable implements Runnable {
    final SaveCompanyRunnable outer;

    StartNewCompanyRunnable(SaveCompanyRunnable outer) {
        this.outer = outer;
    }

    public void run() {
        Intent intent = new Intent(this.outer.activity, OpenAddressNewCompanyActivity.class);
        this.outer.activity.startActivity(intent);
        this.outer.activity.finish();
    }
}
