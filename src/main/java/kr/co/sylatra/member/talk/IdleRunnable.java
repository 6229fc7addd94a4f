/*
 * Runnable bound to a RoomCreateActivity whose run method does nothing.
 */
package kr.co.sylatra.member.talk;

class IdleRunnable implements Runnable {
	final RoomCreateActivity activity;
	
	IdleRunnable(RoomCreateActivity activity) {
		this.activity = activity;
	}
    public void run() {
    }
}
