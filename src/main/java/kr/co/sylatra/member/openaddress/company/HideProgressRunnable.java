/*
 * Hides the loading bar on the email-confirm screen.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final OpenAddressCompanyEmailComfirm activity;

    HideProgressRunnable(OpenAddressCompanyEmailComfirm activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        // Cancels the pending auto-hide timeout first, so it cannot fire after the bar is already
        // gone.
        this.activity.loadingBar.removeCallbacks(this.activity.timeoutTask);
        this.activity.loadingBar.setVisibility(View.GONE);
    }
}
