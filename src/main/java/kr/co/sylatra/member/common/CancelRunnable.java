/*
 * Cancels the update: the cancelled flag is set first so SuccessRunnable and FailureRunnable later
 * skip finishing, then any load task stops and the activity finishes with false.
 */
package kr.co.sylatra.member.common;

class CancelRunnable implements Runnable {
	final DBUpdateAct activity;

	CancelRunnable(DBUpdateAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelled = true;
		if (activity.loadTask != null) {
			activity.loadTask.cancelTask();
		}
		activity.finishWithResult(false);
	}
}
