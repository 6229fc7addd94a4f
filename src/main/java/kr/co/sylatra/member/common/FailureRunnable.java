/*
 * Finishes the activity with a false result, unless it was cancelled or is already finishing.
 */
package kr.co.sylatra.member.common;

class FailureRunnable implements Runnable { final UpdateResultCallback owner;

	FailureRunnable(UpdateResultCallback owner) { this.owner = owner; }

	@Override
	public void run() { if (!owner.activity.cancelled && !owner.activity.isFinishing()) owner.activity.finishWithResult(false); } 

}
