/*
 * Parses a receive-only message. parseBody reads the header and decompresses the buffer when the
 * compressed flag is 1. It then reads an int followed by three large string buffers into public
 * fields, and marks an error when the read position disagrees with the offsets. onFinish clears
 * the buffer fields after use.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class IntBodyMessage extends ProtocolMessage {
	public int length;
	public ProtocolStringBuffer header6;
	public ProtocolStringBuffer body;
	public ProtocolStringBuffer trailer;
	public IntBodyMessage() {
		super(); // parse only
		this.compressed = 1;
	}
	
	@Override
	public void onFinish() {
		// Once these are nulled, the next parse passes null as the existing value to each
		// readLargeBuffer call.
		header6 = null;
		body = null;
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
		header6 = readLargeBuffer(buffer, offset, header6);
		body = readLargeBuffer(buffer, offset, body);
		trailer = readLargeBuffer(buffer, offset, trailer);
		
		// Sets error mark 'M' unless the read position equals both offset and headerOffset.
		if (this.readOffset != offset || this.readOffset != headerOffset) this.setErrorMark('M');
		return headerOffset;
	}
}
