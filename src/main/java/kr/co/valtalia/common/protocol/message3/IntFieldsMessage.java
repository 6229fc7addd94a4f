/*
 * Decodes a receive-only message. After readHeader, the buffer is replaced by its decompressed
 * form when compressed is 1, and length, header2, payload and trailer are read in that order. The
 * constructor presets compressed to 1. A read position that differs from either offset or
 * headerOffset sets error mark 'M', and headerOffset is returned either way.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class IntFieldsMessage extends ProtocolMessage {
	public int length;
	public ProtocolStringBuffer header2;
	public ProtocolStringBuffer payload;
	public ProtocolStringBuffer trailer;
	public IntFieldsMessage() {
		super(); // parse only
		this.compressed = 1;
	}
	
	@Override
	public void onFinish() {
		header2 = null;
		payload = null;
		trailer = null;
	}

	@Override
	public void prepare() {
		// parse only
	}
	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		int headerOffset = super.readHeader(buffer, offset);
		if (this.compressed == 1) {
			buffer = decompress(buffer, offset);
		}
		
		length = readInt(buffer, offset, length); // Primitive: int
		header2 = readLargeBuffer(buffer, offset, header2);
		payload = readLargeBuffer(buffer, offset, payload);
		trailer = readLargeBuffer(buffer, offset, trailer);
		
		if (this.readOffset != offset || this.readOffset != headerOffset) this.setErrorMark('M');
		return headerOffset;
	}
}
