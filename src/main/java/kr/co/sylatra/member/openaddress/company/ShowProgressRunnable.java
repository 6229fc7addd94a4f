/*
 * Shows the loading bar on the email-confirm screen and can arm a timeout.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    private final boolean autoHide;
    final OpenAddressCompanyEmailComfirm activity;

    ShowProgressRunnable(OpenAddressCompanyEmailComfirm activity, boolean autoHide) {
        super();
        this.activity = activity;
        this.autoHide = autoHide;
    }

    public void run() {
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        if(this.autoHide) {
            // Removing any earlier timeout first means repeated shows restart the 10-second timer
            // instead of queuing several.
            this.activity.loadingBar.removeCallbacks(this.activity.timeoutTask);
            this.activity.loadingBar.postDelayed(this.activity.timeoutTask, 10000L);
        }
    }
}
