/*
 * Handles a refresh click. A click within 500 ms of the last accepted one is ignored; otherwise it
 * resets the current group, clears the header selection and activates the friends list.
 */
package kr.co.sylatra.member.openaddress.adapter;

import android.os.SystemClock;
import android.view.View;

class OpenAddressRefreshListener implements View.OnClickListener {
	
	final OpenAddressListAdapter adapter;
	
	OpenAddressRefreshListener(OpenAddressListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks at 1000 and 1300 ms: the second is dropped. elapsedRealtime counts from boot, so
		// wall-clock changes do not move the window.
		if(((SystemClock.elapsedRealtime() - adapter.lastClickTime) < 500L )) {
           return;
       	}
		adapter.lastClickTime = SystemClock.elapsedRealtime();
		
		adapter.controller.setCurrentGroupId(0);
		adapter.headerAdapter.clearSelection();
		adapter.controller.activateMyFriends(true);
	}
}
