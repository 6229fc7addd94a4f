package kr.co.sylatra.member.openaddress;

import kr.co.sylatra.member.R;

class ShowNaviNewIcon3Task implements Runnable {

	final OpenAddressFriendFragment activity;
	
	ShowNaviNewIcon3Task(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		// Puts the new badge on navi slot 3 and records that it is shown.
		activity.naviBar.setBadge(3, R.drawable.navi_ico_new);
		activity.newIcon3Shown = true;
	}
}
