package kr.co.sylatra.member.openaddress;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.SchoolMateListAck;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;

/**
 * Deferred step for type 8 in category 130. The payload must be a SchoolMateListAck or the cast
 * throws; the fragment handler is passed to the parser.
 */
class ParseContactProtocolTask implements Runnable {

	final ProtocolResponseTask parentTask;
	private final ProtocolMessage protocolMessage;
	
	ParseContactProtocolTask(ProtocolResponseTask parent, ProtocolMessage message) {
		this.parentTask = parent;
		this.protocolMessage = message;
	}
	
	@Override
	public void run() {
		new OpenAddressResponseParser().parseSchoolMateList(
				parentTask.parentActivity.activity, 
				parentTask.parentActivity,
				(SchoolMateListAck) protocolMessage, 
				parentTask.parentActivity.uiHandler, 
				parentTask.parentActivity.tag);
	}
}
