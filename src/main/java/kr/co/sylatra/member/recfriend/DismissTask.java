/*
 * Timer task that fades the banner dialog out on the UI thread, or closes it outright if its
 * activity has been collected.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;

import java.util.TimerTask;

class DismissTask extends TimerTask {
    final FriendBannerDialog dialog;
    DismissTask(FriendBannerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void run() {
        // The dismissed flag is set in the dialog's onStop, so a task that fires after the dialog
        // stopped does nothing.
        if (dialog.dismissed) return;
        try {
            dialog.fadeOut.setAnimationListener(new FriendInviteItemViewHolder(this));
            // The animation is started only while the activity exists and is not finishing; a
            // collected activity leads straight to dismissal.
            if (dialog.activityRef.get() != null) {
                if (!((Activity)dialog.activityRef.get()).isFinishing())
                    ((Activity)dialog.activityRef.get()).runOnUiThread(new StartAnimationRunnable(this));
            } else {
                dialog.dismissed = true;
                dialog.dismiss();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
