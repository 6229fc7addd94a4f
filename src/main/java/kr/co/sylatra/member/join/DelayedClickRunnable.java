/*
 * Checks that the CertifyView's activity is not finishing and that no verification is running,
 * then posts a PerformClickRunnable to the UI thread.
 */
package kr.co.sylatra.member.join;

class DelayedClickRunnable implements Runnable {

	final CertifyView owner;

	DelayedClickRunnable(CertifyView view) {
		this.owner = view;
	}

	@Override
	public void run() {
		try {

			if (!owner.activity.isFinishing() && !owner.verifying) {
				owner.activity.runOnUiThread(new PerformClickRunnable(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
