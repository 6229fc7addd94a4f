/*
 * Runs a server reply on the add-friend screen: it first hides the loading indicator, then hands
 * the message to the activity method that matches its header category and type.
 */
package kr.co.sylatra.member.setting;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.UserGroupD;
import kr.co.valtalia.common.protocol.packet2.MyFriendListUploadAck;

class AddFriendResponseRunnable implements Runnable {
	private final SettingAddFriendListActivity activity;
	private final ProtocolMessage response;

	AddFriendResponseRunnable(SettingAddFriendListActivity activity, ProtocolMessage response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		activity.showLoading(false);
		
		// Replies with any other category or type only hide the indicator; each cast assumes that
		// pair arrives as that packet class.
		if(response.header.category == 130) {
			switch(response.header.type) {
			case 60: activity.handleInviteListResponse((MyFriendListUploadAck) response); break;
			}
		} else if(response.header.category == 129) {
			switch(response.header.type) {
			case 44: activity.handleFriendRequestResponse((UserGroupD) response); break;
			}
		}
	}
}
