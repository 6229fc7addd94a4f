package kr.co.sylatra.member.recfriend;

import android.view.animation.Animation;

/**
 * Ends the picture dialog once its fade-out has run.
 */
class RunnableDialogCancelListener implements Animation.AnimationListener {
    final DelayedAnimTask task;

    RunnableDialogCancelListener(DelayedAnimTask task) {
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
        task.dialog.dismissed = true;
        task.dialog.dismiss();
    }
}
