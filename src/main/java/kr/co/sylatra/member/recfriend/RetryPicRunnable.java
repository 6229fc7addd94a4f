/*
 * Re-runs loadMyPic after its delay, but only while the dialog is still shown and its activity is
 * alive and not finishing.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;

class RetryPicRunnable implements Runnable {
    final FriendMyPicDialog dialog;
    RetryPicRunnable(FriendMyPicDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (!dialog.dismissed) {
            if (dialog.activityRef.get() == null) return;
            if (((Activity) dialog.activityRef.get()).isFinishing()) return;
        } else
            return;
        // loadMyPic posts the next retry itself, so each run extends the loop by one step.
        dialog.loadMyPic();
    }
}
