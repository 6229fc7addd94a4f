/*
 * Reads a received message made of an int followed by header10, body and trailer. parseBody
 * decompresses first when compressed is 1, and onFinish drops the three buffer references once
 * processing ends.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class IntTrailerMessage extends ProtocolMessage {
	public int length;
	public ProtocolStringBuffer header10;
	public ProtocolStringBuffer body;
	public ProtocolStringBuffer trailer;
	public IntTrailerMessage() {
		super(); // parse only
		this.compressed = 1;
	}
	
	@Override
	public void onFinish() {
		header10 = null;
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
		// The constructor sets compressed to 1, so the body is decompressed unless the flag
		// changes before this check.
		if (this.compressed == 1) {
			buffer = decompress(buffer, offset);
		}
		
		length = readInt(buffer, offset, length); // Primitive: int
		header10 = readLargeBuffer(buffer, offset, header10);
		body = readLargeBuffer(buffer, offset, body);
		trailer = readLargeBuffer(buffer, offset, trailer);
		
		if (this.readOffset != offset || this.readOffset != headerOffset) this.setErrorMark('M');
		return headerOffset;
	}
}
