/*
 * UI task for the team screen that shows the loading bar and, when its flag is true, schedules the
 * activity's pendingRunnable 10000 ms later.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class ShowTeamLoadingTask implements Runnable {
    final OpenAddressCompanySetTeam activity;
    private final boolean visible;

    ShowTeamLoadingTask(OpenAddressCompanySetTeam activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadingBar.setVisibility(View.VISIBLE);
        if (this.visible) {
            // Removing before posting leaves a single pending instance, so a repeated call
            // restarts the 10-second wait instead of adding a second one.
            this.activity.loadingBar.removeCallbacks(this.activity.pendingRunnable);
            this.activity.loadingBar.postDelayed(this.activity.pendingRunnable, 10000);
        }
    }
}
