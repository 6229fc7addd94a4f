/*
 * Send-only message carrying header3, a long timestamp, payload, checksum and trailer. setFields
 * assigns all five at once. prepare must then run to serialize them: it writes the fields in that
 * order, then the length, then compresses or builds the packet.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongFieldsMessage extends ProtocolMessage {
	public ProtocolStringBuffer header3;
	public long timestamp;
	public ProtocolStringBuffer payload;
	public ProtocolStringBuffer checksum;
	public ProtocolStringBuffer trailer;
	public LongFieldsMessage(int initialSize, int type, byte compressed) {
		super(initialSize, type, 2, compressed);
		allocateBuffer(initialSize);
		
	}
	/**
	 * The buffers are stored by reference, and prepare reads the fields when it runs, so edits
	 * made to these buffers before prepare are what get written.
	 */
	public void setFields(ProtocolStringBuffer header3, long timestamp, ProtocolStringBuffer payload,
		ProtocolStringBuffer checksum, ProtocolStringBuffer trailer) {
		this.header3 = header3;
		this.timestamp = timestamp;
		this.payload = payload;
		this.checksum = checksum;
		this.trailer = trailer;
	}
	@Override
	public void prepare() {
		super.startPacket();
		writeBuffer(header3);
		writeLong(timestamp);  // Primitive: long
		writeBuffer(payload);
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
