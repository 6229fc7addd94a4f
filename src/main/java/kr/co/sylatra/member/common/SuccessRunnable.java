/*
 * Finishes the activity with a true result, unless it was cancelled or is already finishing.
 */
package kr.co.sylatra.member.common;

class SuccessRunnable implements Runnable { final UpdateResultCallback owner;

	SuccessRunnable(UpdateResultCallback owner) { this.owner = owner; }

	@Override
	public void run() { if (!owner.activity.cancelled && !owner.activity.isFinishing()) owner.activity.finishWithResult(true); } 

}
