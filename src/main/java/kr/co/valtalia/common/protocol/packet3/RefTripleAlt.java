/*
 * Reads one incoming message body into a count and three string buffers. parseBody reads the
 * header, replaces wrap with its decompressed form when the compressed flag is 1, and reads the
 * four fields in fixed order; onFinish nulls the buffers, and prepare writes nothing.
 */
package kr.co.valtalia.common.protocol.packet3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RefTripleAlt extends ProtocolMessage {

	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	
	public RefTripleAlt() {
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
			// After this reassignment, every field read below uses the decompressed bytes, not the
			// original buffer.
			wrap = this.decompress(wrap, offset);
		}

		this.count = readInt(wrap, offset, this.count);
		this.first = readLargeBuffer(wrap, offset, this.first);
		this.second = readLargeBuffer(wrap, offset, this.second);
		this.third = readLargeBuffer(wrap, offset, this.third);
		// Any readOffset other than both offset and endPos sets error mark 'M'.
		if(readOffset != offset || readOffset != endPos) {
			this.setErrorMark('M');
		}
		return endPos;
	}
	
}
