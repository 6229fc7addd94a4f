/*
 * Ends the login activity reached through the owning runnable's page, reporting a false result.
 */
package kr.co.sylatra.member.login;

class FinishRunnable implements Runnable {
	
	final ExSmsAckRunnable owner;
	
	FinishRunnable(ExSmsAckRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.page.activity.finishWithResult(false);
	}

	
	
}
