package kr.co.sylatra.member.openaddress;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;

/**
 * Deferred step for type 32 in category 130. The payload must be a NewmarkListAck or the cast
 * throws.
 */
class ApplyGroupDataTask implements Runnable {

	final ProtocolResponseTask parentTask;
	private final ProtocolMessage protocolMessage;
	
	ApplyGroupDataTask(ProtocolResponseTask parent, ProtocolMessage message) {
		this.parentTask = parent;
		this.protocolMessage = message;
	}
	
	@Override
	public void run() {
		parentTask.parentActivity.handleNewMarkList(
				(NewmarkListAck)protocolMessage, parentTask.parentActivity.tag);
	}
}
