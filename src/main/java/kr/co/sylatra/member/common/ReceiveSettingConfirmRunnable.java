package kr.co.sylatra.member.common;

import android.view.animation.Animation;

/**
 * Closes the welcome dialog once its fade-out has ended.
 */
class ReceiveSettingConfirmRunnable implements Animation.AnimationListener {
    final DismissTimerTask task;

    ReceiveSettingConfirmRunnable(DismissTimerTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!task.dialog.dismissed) {
            task.dialog.dismissed = true;
            task.dialog.dismiss();
        }
    }
}
