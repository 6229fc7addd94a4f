/*
 * Sets the fragment's newIconView to VISIBLE; HideEmptyViewTask sets the same view GONE.
 */
package kr.co.sylatra.member.openaddress;

import android.view.View;

class ShowEmptyViewTask implements Runnable  {

	final OpenAddressFriendFragment activity;
	
	ShowEmptyViewTask(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		activity.newIconView.setVisibility(View.VISIBLE);
	}
}
