/*
 * UI task that removes the activity's pendingRunnable from the loading bar's queue and then hides
 * the bar, so that delayed action no longer fires.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class HideTeamLoadingTask implements Runnable {
    final OpenAddressCompanySetTeam activity;

    HideTeamLoadingTask(OpenAddressCompanySetTeam activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadingBar.removeCallbacks(this.activity.pendingRunnable);
        this.activity.loadingBar.setVisibility(View.GONE);
    }
}
