/*
 * Parses a GroupUserListAck and gives the parser the fragment's uiHandler, because this work is
 * off the UI thread. When the parser returns null, it hides the loading view that
 * ProtocolResponseTask showed just before starting this thread.
 */
package kr.co.sylatra.member.openaddress;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message.GroupUserListAck;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;

/**
 * Runs on a background thread started for type 20 in category 133.
 */
class ParseUserListTask implements Runnable {

	final ProtocolResponseTask parentTask;
	private final ProtocolMessage protocolMessage;
	
	ParseUserListTask(ProtocolResponseTask parent, ProtocolMessage message) {
		this.parentTask = parent;
		this.protocolMessage = message;
	}
	
	@Override
	public void run() {
		if (new OpenAddressResponseParser().parseGroupUserList(
				parentTask.parentActivity.activity,
				parentTask.parentActivity,
				(GroupUserListAck) protocolMessage,
				parentTask.parentActivity.uiHandler,
				parentTask.parentActivity.tag) == null){
			parentTask.parentActivity.hideLoadingState();
		}
	}
}
