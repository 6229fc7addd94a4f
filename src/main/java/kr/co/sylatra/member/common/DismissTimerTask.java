/*
 * Timer task that starts the popup's fade-out after the delay set in
 * WelcomePopupDialog.startTimer, unless the dialog was already dismissed. It runs on the Timer's
 * thread, so with an Activity context the animation is posted to the UI thread, and only while
 * that activity is not finishing. Any other context dismisses the dialog directly.
 */
package kr.co.sylatra.member.common;

import android.app.Activity;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask {final WelcomePopupDialog dialog;

    DismissTimerTask(WelcomePopupDialog welcomePopupDialog) {this.dialog = welcomePopupDialog;}

    @Override
    public void run() {
        if (!dialog.dismissed) {
            try {
                dialog.fadeOut.setAnimationListener(new ReceiveSettingConfirmRunnable(this));
                if (dialog.context instanceof Activity) {
                    if (!((Activity)dialog.context).isFinishing()) {
                        ((Activity)dialog.context).runOnUiThread(new StartAnimationRunnable(this));
                    }
                } else {
                    dialog.dismissed = true;
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
