package kr.co.sylatra.member.recfriend;

import android.view.animation.Animation;

/**
 * Ends the banner dialog once its fade-out has run.
 */
class FriendInviteItemViewHolder implements Animation.AnimationListener {
    final DismissTask task;

    FriendInviteItemViewHolder(DismissTask task) {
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
