/*
 * Runs on the UI thread and clicks the CertifyView's next button, first checking again that the
 * activity is not finishing and no verification has started since the task was posted.
 */
package kr.co.sylatra.member.join;

class PerformClickRunnable implements Runnable {
	
	final DelayedClickRunnable parent;
	
	PerformClickRunnable(DelayedClickRunnable parentTask) {
		this.parent = parentTask;
	}

	@Override
	public void run() {
		if (!parent.owner.activity.isFinishing() && !parent.owner.verifying)
			parent.owner.nextButton.performClick();
	}
}
