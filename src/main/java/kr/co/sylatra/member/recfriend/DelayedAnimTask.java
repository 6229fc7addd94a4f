/*
 * Timer task that fades the picture dialog out on the UI thread, or closes it outright if its
 * activity has been collected.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;

import java.util.TimerTask;

class DelayedAnimTask extends TimerTask {
    final FriendMyPicDialog dialog;
    DelayedAnimTask(FriendMyPicDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void run() {
        // The dismissed flag is set in the dialog's onStop, so a task that fires after the dialog
        // stopped does nothing.
        if (dialog.dismissed) return;
        try {
            dialog.fadeOut.setAnimationListener(new RunnableDialogCancelListener(this));
            // The activity is held weakly, so when it is gone the dialog is marked dismissed and
            // closed without animating.
            if (dialog.activityRef.get() != null) {
                if (!((Activity)dialog.activityRef.get()).isFinishing())
                    ((Activity)dialog.activityRef.get()).runOnUiThread(new AnimateMyPicRunnable(this));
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
