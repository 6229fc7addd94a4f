/*
 * Runnable that sets entryEnabled on its RoomEntryActivity to true when it runs.
 */
package kr.co.sylatra.member.talk;

class UnlockEntryRunnable implements Runnable {
	final RoomEntryActivity activity;
	
	UnlockEntryRunnable(RoomEntryActivity activity) {
		this.activity = activity;
	}
	
    public void run() {
    	activity.entryEnabled = true;
    }
}
