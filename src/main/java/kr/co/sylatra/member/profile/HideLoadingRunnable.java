/*
 * Hides MyProfileActivity's loading bar after cancelling any pending hideLoadingTask, so a delayed
 * hide posted by DelayedTagRunnable does not run again later. The bar's tag is left unchanged, and
 * errors are printed and go no further.
 */
package kr.co.sylatra.member.profile;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final MyProfileActivity activity;

    HideLoadingRunnable(final MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.loadingBar != null) {
                this.activity.loadingBar.removeCallbacks(this.activity.hideLoadingTask);
                this.activity.loadingBar.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
