/*
 * UI-thread task that cancels the pending LoadFailureTask timeout and then hides the loading bar.
 * Removing it first keeps the failure toast from appearing after a reply has arrived.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class HideNewCompanyLoadingTask implements Runnable {
    final OpenAddressNewCompanyActivity activity;

    HideNewCompanyLoadingTask(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadingBar.removeCallbacks(this.activity.timeoutRunnable);
        this.activity.loadingBar.setVisibility(View.GONE);
    }
}
