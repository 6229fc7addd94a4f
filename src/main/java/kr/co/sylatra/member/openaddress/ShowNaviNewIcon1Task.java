/*
 * Calls the fragment's showNewIcon with 1, then sets elementaryFlag to true once that call has
 * returned.
 */
package kr.co.sylatra.member.openaddress;

import kr.co.sylatra.member.R;

class ShowNaviNewIcon1Task implements Runnable {

	final OpenAddressFriendFragment activity;
	
	ShowNaviNewIcon1Task(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		activity.showNewIcon(1);
		activity.elementaryFlag = true;
	}
}
