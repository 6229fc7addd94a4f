/*
 * Calls the fragment's showNewIcon with 3, then sets highFlag to true once that call has returned.
 */
package kr.co.sylatra.member.openaddress;

import kr.co.sylatra.member.R;

class ShowNaviNewIcon3Task implements Runnable {

	final OpenAddressFriendFragment activity;
	
	ShowNaviNewIcon3Task(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		activity.showNewIcon(3);
		activity.highFlag = true;
	}
}
