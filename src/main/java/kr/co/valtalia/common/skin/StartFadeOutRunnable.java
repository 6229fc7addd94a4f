/*
 * Starts the dialog's fade-out on its root layout; BannerDismissTask posts it to the UI thread.
 */
package kr.co.valtalia.common.skin;

/**
 * 배너 fade out 애니메이션 시작
 *
 */
class StartFadeOutRunnable implements Runnable {

	final BannerDismissTask task;
	
	StartFadeOutRunnable(BannerDismissTask toastTask) {
		task = toastTask;
	}
	
	@Override
	public void run() {
		task.dialog.rootLayout.startAnimation(task.dialog.fadeOutAnimation);
	}
}
