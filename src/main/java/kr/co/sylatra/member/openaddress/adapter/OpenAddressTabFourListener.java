/*
 * On click, resets the current group id to 0, clears the header grid selection, then activates
 * school type 4.
 */
package kr.co.sylatra.member.openaddress.adapter;

import android.view.View;

class OpenAddressTabFourListener implements View.OnClickListener {
	
	final OpenAddressListAdapter adapter;
	
	OpenAddressTabFourListener(OpenAddressListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
						
		adapter.controller.setCurrentGroupId(0);
		adapter.headerAdapter.clearSelection();
		adapter.controller.activateSchoolType(4,true);
	}
}
