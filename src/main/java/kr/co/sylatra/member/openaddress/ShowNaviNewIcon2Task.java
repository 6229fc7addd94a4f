/*
 * Calls the fragment's showNewIcon with 2, then sets middleFlag to true once that call has
 * returned.
 */
package kr.co.sylatra.member.openaddress;

import kr.co.sylatra.member.R;

class ShowNaviNewIcon2Task implements Runnable {

	final OpenAddressFriendFragment activity;
	
	ShowNaviNewIcon2Task(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		activity.showNewIcon(2);
		activity.middleFlag = true;
	}
}
