/*
 * Removes the pending timeout task from the CertifyView's next button, then enables that button.
 */
package kr.co.sylatra.member.join;

class EnableButtonRunnable implements Runnable {
	
	final CertifyView owner;
	
	EnableButtonRunnable(CertifyView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		owner.nextButton.removeCallbacks(owner.timeoutTask);
		owner.nextButton.setEnabled(true);
	}
}
