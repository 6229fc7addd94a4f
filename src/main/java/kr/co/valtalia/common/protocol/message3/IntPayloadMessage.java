/*
 * Decodes a received message into length, header7, payload and trailer, read in that order after
 * the header. When the compressed flag is 1, they are read after decompression. prepare does
 * nothing, so this type cannot be sent.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class IntPayloadMessage extends ProtocolMessage {
	public int length;
	public ProtocolStringBuffer header7;
	public ProtocolStringBuffer payload;
	public ProtocolStringBuffer trailer;
	public IntPayloadMessage() {
		super(); // parse only
		this.compressed = 1;
	}
	
	@Override
	public void onFinish() {
		header7 = null;
		payload = null;
		trailer = null;
	}

	@Override
	public void prepare() {
		// parse only
	}
	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		// This header offset is returned even when error mark 'M' is set below, so the return
		// value alone does not reveal the mismatch.
		int headerOffset = super.readHeader(buffer, offset);
		if (this.compressed == 1) {
			buffer = decompress(buffer, offset);
		}
		
		length = readInt(buffer, offset, length); // Primitive: int
		header7 = readLargeBuffer(buffer, offset, header7);
		payload = readLargeBuffer(buffer, offset, payload);
		trailer = readLargeBuffer(buffer, offset, trailer);
		
		if (this.readOffset != offset || this.readOffset != headerOffset) this.setErrorMark('M');
		return headerOffset;
	}
}
