/*
 * Posted to mainHandler for type 2 in category 133, this task parses a GroupListAck, handing the
 * parser the fragment's uiHandler. Only when parsing reports success does it ask the fragment to
 * sync its group list; a failure is only logged. The cast throws if the payload is another message
 * type.
 */
package kr.co.sylatra.member.openaddress;

import android.util.Log;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message.GroupListAck;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;

class ParseGroupListTask implements Runnable {

	final ProtocolResponseTask parentTask;
	private final ProtocolMessage protocolMessage;
	
	ParseGroupListTask(ProtocolResponseTask parent, ProtocolMessage message) {
		this.parentTask = parent;
		this.protocolMessage = message;
	}
	
	@Override
	public void run() {
		if (!new OpenAddressResponseParser().parseGroupDataEntry(
				parentTask.parentActivity.activity,
				parentTask.parentActivity, 
				(GroupListAck) protocolMessage,
				parentTask.parentActivity.uiHandler, 
				parentTask.parentActivity.tag)) {
			Log.w(parentTask.parentActivity.tag,"fail parse - groupdata");
		} else {
			parentTask.parentActivity.syncGroupList();
		}
	}
}
