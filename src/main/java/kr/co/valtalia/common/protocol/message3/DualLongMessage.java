/*
 * Serializes a send-only message whose public fields are set directly by the caller. prepare
 * starts a packet and writes header8, startTime, endTime, body, checksum and trailer in that
 * order. It then writes the length and either compresses or builds the packet, depending on the
 * compressed flag.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class DualLongMessage extends ProtocolMessage {
	public ProtocolStringBuffer header8;
	public long startTime;
	public long endTime;
	public ProtocolStringBuffer body;
	public ProtocolStringBuffer checksum;
	public ProtocolStringBuffer trailer;
	public DualLongMessage(int initialSize, int type, byte compressed) {
		super(initialSize, type, 2, compressed);
		allocateBuffer(initialSize);
		
	}
	@Override
	public void prepare() {
		super.startPacket();
		writeBuffer(header8);
		writeLong(startTime);  // Primitive: long
		writeLong(endTime);  // Primitive: long
		writeBuffer(body);
		writeBuffer(checksum);
		writeBuffer(trailer);
		
		writeLength();
		
		if (this.compressed == 1) {
			this.compress();
		} else {
			this.buildPacket();
		}
	}
	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		// Returns 0 without reading; this type is only sent.
		return 0; 
	}
}
