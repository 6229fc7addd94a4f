/*
 * Simulates a tap on the activity's right tab, so that tab's own click handler runs. It does
 * nothing while the tab is still null, and any failure is only logged.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class ActivateRequestButtonRunnable implements Runnable {

	final RoomGroupActivity activity;

	ActivateRequestButtonRunnable(RoomGroupActivity activity) {
		this.activity = activity;
	}

    //요청 버튼을 눌러 활성화합니다.
	public void run() {
		try {
			if (activity.rightTab != null) {
				activity.rightTab.performClick();
			}
		} catch (Exception e) {
			Log.e("RoomGroupActivity", "activateRequestButton()");
		}
	}
}
