/*
 * Hides the loading bar after first cancelling the pending timeout, so an answer that arrives in
 * time keeps the failure handler from running.
 */
package kr.co.sylatra.member.join.school;

import android.view.View;

class HideLoadingRunnable implements Runnable{
    final JoinInputProfileAct activity;
    HideLoadingRunnable(final JoinInputProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBar.removeCallbacks( activity.hideLoadingRunnable );
        activity.loadingBar.setVisibility( View.GONE );
    }
}
