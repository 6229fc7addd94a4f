/*
 * Calls the fragment's showNewIcon with 4, then sets universityFlag to true once that call has
 * returned.
 */
package kr.co.sylatra.member.openaddress;

import kr.co.sylatra.member.R;

class ShowNaviNewIcon4Task implements Runnable  {

	final OpenAddressFriendFragment activity;
	
	ShowNaviNewIcon4Task(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		activity.showNewIcon(4);
		activity.universityFlag = true;
	}
}
