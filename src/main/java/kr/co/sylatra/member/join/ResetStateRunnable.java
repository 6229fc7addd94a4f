/*
 * Runs after the five-day message and finishes the join activity with a false result.
 */
package kr.co.sylatra.member.join;

class ResetStateRunnable implements Runnable {
	
	final FiveDayRestrictionRunnable parent;
	
	ResetStateRunnable(FiveDayRestrictionRunnable parentTask) {
		parent = parentTask;
	}

	@Override
	public void run() {
		
		parent.owner.activity.finishWithResult(false);
	}
}
