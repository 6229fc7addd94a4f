/*
 * Runs on the Timer thread after BannerDialog's 3000 ms delay and fades the banner out on the UI
 * thread, attaching RunnableDialogCancelListener to the fade first.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;

import java.util.TimerTask;

/**
 * 일정 시간 이후 배너를 fade out 시키는 task
 *
 */

class BannerDismissTask extends TimerTask {

	final BannerDialog dialog;
	
	BannerDismissTask(BannerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		// Skips all work once the dialog has stopped.
		if (dialog.finished) {
			return;
		}
		
		try {
			dialog.fadeOutAnimation.setAnimationListener(new RunnableDialogCancelListener(this));
			if (dialog.activity instanceof Activity) {
				if (!dialog.activity.isFinishing()) {
					dialog.activity.runOnUiThread(new StartFadeOutRunnable(this));
				}
			} else {
				dialog.finished = true;
				dialog.dismiss();		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
