/*
 * UI task that shows the loading bar and, when its flag is true, re-arms the LoadFailureTask
 * timeout for 10000 ms.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class ShowNewCompanyLoadingTask implements Runnable {
    final OpenAddressNewCompanyActivity activity;
    private final boolean visible;

    ShowNewCompanyLoadingTask(OpenAddressNewCompanyActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        if (this.visible) {
            // Removing before posting keeps only one timeout pending, so two quick requests fail
            // once, 10 s after the later one.
            this.activity.loadingBar.removeCallbacks(this.activity.timeoutRunnable);
            this.activity.loadingBar.postDelayed(this.activity.timeoutRunnable, 10000);
        }
    }
}
