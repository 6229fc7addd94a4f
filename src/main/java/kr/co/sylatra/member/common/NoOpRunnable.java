/*
 * Runnable whose run does nothing, for calls that need some action.
 */
package kr.co.sylatra.member.common;

class NoOpRunnable implements Runnable { final DBUpdateAct activity;

	NoOpRunnable(DBUpdateAct activity) { this.activity = activity; }

	public void run() {} 

}
