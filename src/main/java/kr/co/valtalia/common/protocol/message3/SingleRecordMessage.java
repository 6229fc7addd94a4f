/*
 * Sends a single string record. setRecord stores it, then prepare starts the packet, writes the
 * record, writes the length, and compresses or builds the packet based on the compressed flag.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class SingleRecordMessage extends ProtocolMessage {
	public ProtocolStringBuffer record;
	public SingleRecordMessage(int initialSize, int type, byte compressed) {
		super(initialSize, type, 2, compressed);
		allocateBuffer(initialSize);
		
	}
	public void setRecord(ProtocolStringBuffer record) {
		this.record = record;
	}
	@Override
	public void prepare() {
		super.startPacket();
		// written through the ProtocolBuffer overload
		writeBuffer(record);
		
		writeLength();
		
		if (this.compressed == 1) {
			this.compress();
		} else {
			this.buildPacket();
		}
	}
	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		// Always 0; nothing is parsed for this outgoing type.
		return 0; 
	}
}
