/*
 * Requests the groups changed since the last group timestamp stored by OpenDbAgent. When
 * refreshConnection returns true, it shows loading, registers this fragment as the packet
 * dispatcher's handler before sending, and then sends the request. Otherwise it asks the fragment
 * to show the retry toast.
 */
package kr.co.sylatra.member.openaddress;

import android.util.Log;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;

class RequestGroupListTask implements Runnable {

	final OpenAddressFriendFragment activity;
	
	RequestGroupListTask(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void run() {
		long lastUpdateGroup = OpenDbAgent.getLastGroupTimestamp();
		
		Log.e(activity.tag,"__requestGroupList mLastGroupReqTimeStamp =" + lastUpdateGroup);
		
		if(NetworkServiceManager.getInstance().refreshConnection()) {
			activity.setLoadingState(true, "__requestGroupList");
			OpenAddressPacketDispatcher.getInstance().setHandler(activity);
			new OpenAddressRequester().requestGroupListSince(lastUpdateGroup, activity.tag);
		} else {
			activity.showRetryToast();
		}
	}
}
