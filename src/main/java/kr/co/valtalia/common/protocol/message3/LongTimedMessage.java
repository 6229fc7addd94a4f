/*
 * Send-only message: the caller sets header9, timestamp, body, checksum and trailer directly.
 * prepare writes them in that order, adds the length, then compresses when compressed is 1 or
 * builds the packet otherwise. parseBody returns 0 without reading.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongTimedMessage extends ProtocolMessage {
	public ProtocolStringBuffer header9;
	public long timestamp;
	public ProtocolStringBuffer body;
	public ProtocolStringBuffer checksum;
	public ProtocolStringBuffer trailer;
	public LongTimedMessage(int initialSize, int type, byte compressed) {
		super(initialSize, type, 2, compressed);
		allocateBuffer(initialSize);
		
	}
	@Override
	public void prepare() {
		super.startPacket();
		writeBuffer(header9);
		writeLong(timestamp);  // Primitive: long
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
		return 0; 
	}
}
