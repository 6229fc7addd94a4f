/*
 * Sends header11, body and trailer as string buffers. setFields assigns all three, and prepare
 * writes them in that order, writes the length, and then compresses when compressed is 1 or builds
 * the packet otherwise.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class TripleFieldMessage extends ProtocolMessage {
	public ProtocolStringBuffer header11;
	public ProtocolStringBuffer body;
	public ProtocolStringBuffer trailer;
	public TripleFieldMessage(int initialSize, int type, byte compressed) {
		super(initialSize, type, 2, compressed);
		allocateBuffer(initialSize);
		
	}
	public void setFields(ProtocolStringBuffer header11, ProtocolStringBuffer body, ProtocolStringBuffer trailer) {
		this.header11 = header11;
		this.body = body;
		this.trailer = trailer;
	}
	@Override
	public void prepare() {
		super.startPacket();
		writeBuffer(header11);
		writeBuffer(body);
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
		// Returns 0 without touching the buffer; prepare is the only working path for this type.
		return 0; 
	}
}
