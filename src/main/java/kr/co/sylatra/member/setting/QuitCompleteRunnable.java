package kr.co.sylatra.member.setting;

import kr.co.valtalia.common.utils.AppUtils;

/**
 * Final step after leaving the service: it moves the task to the background, finishes the activity
 * and exits the app through AppUtils.
 */
class QuitCompleteRunnable implements Runnable {
	private final QuitServiceTask task;

	QuitCompleteRunnable(QuitServiceTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.moveTaskToBack(true);
		task.activity.finish();
		AppUtils.exitApp(task.activity);
	}
}
