package kr.co.valtalia.common.skin;

import android.view.animation.Animation;

/**
 * Closes the banner once its fade-out has ended.
 */
class RunnableDialogCancelListener implements Animation.AnimationListener {
	final BannerDismissTask task;

	RunnableDialogCancelListener(BannerDismissTask task) {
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
		if (!task.dialog.finished) {
			task.dialog.finished = true;
			task.dialog.dismiss();
		}
	}
}
