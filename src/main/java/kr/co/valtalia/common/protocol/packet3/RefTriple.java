/*
 * Parses an incoming message into an int count and three string buffers. parseBody reads the
 * header, uses a decompressed buffer when the compressed flag is 1, then reads count, first,
 * second and third in wire order; onFinish clears the buffers, and prepare is empty.
 */
package kr.co.valtalia.common.protocol.packet3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RefTriple extends ProtocolMessage {

	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	
	public RefTriple() {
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
			wrap = this.decompress(wrap, offset);
		}

		this.count = readInt(wrap, offset, this.count);
		this.first = readLargeBuffer(wrap, offset, this.first);
		this.second = readLargeBuffer(wrap, offset, this.second);
		this.third = readLargeBuffer(wrap, offset, this.third);
		// If readOffset differs from offset or from endPos, the message is marked with error 'M'.
		if(readOffset != offset || readOffset != endPos) {
			this.setErrorMark('M');
		}
		return endPos;
	}
	
}
