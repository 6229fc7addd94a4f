/*
 * Sets the fragment's newIconView to GONE; ShowEmptyViewTask sets the same view VISIBLE.
 */
package kr.co.sylatra.member.openaddress;

import android.view.View;

class HideEmptyViewTask implements Runnable  {

	final OpenAddressFriendFragment activity;
	
	HideEmptyViewTask(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		activity.newIconView.setVisibility(View.GONE);
	}
}
