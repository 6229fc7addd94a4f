/*
 * Turns one incoming message body into a count and three string buffers. parseBody reads the
 * header, decompresses when the compressed flag is 1, and reads the fields in the order they
 * appear on the wire; onFinish drops the buffer references, and prepare is empty.
 */
package kr.co.valtalia.common.protocol.packet2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class SchoolReply extends ProtocolMessage {

	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	
	public SchoolReply() {
		compressed = 1;
	}
	
	@Override
	public void onFinish() {
		this.first = null;
		this.second = null;
		this.third = null;
	}
	
	@Override
	public void prepare() { }

	@Override
	public int parseBody(ByteBuffer wrap, int offset) {
		int endPos = super.readHeader(wrap, offset);
		if(this.compressed == 1) {
			// Later reads use this returned buffer, so the raw wrap is no longer read after this
			// point.
			wrap = this.decompress(wrap, offset);
		}

		this.count = readInt(wrap, offset, this.count);
		this.first = readLargeBuffer(wrap, offset, this.first);
		this.second = readLargeBuffer(wrap, offset, this.second);
		this.third = readLargeBuffer(wrap, offset, this.third);
		// Sets error mark 'M' unless readOffset equals both offset and endPos.
		if(readOffset != offset || readOffset != endPos) {
			this.setErrorMark('M');
		}
		return endPos;
	}
	
}
