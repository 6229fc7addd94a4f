/*
 * Decodes an incoming message into three string buffers, with no count field. parseBody reads the
 * header, switches to the decompressed buffer when the compressed flag is 1, then reads first,
 * second and third in that order; onFinish nulls them, and prepare writes nothing.
 */
package kr.co.valtalia.common.protocol.packet3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RefPair extends ProtocolMessage {

	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	
	public RefPair() {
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

		this.first = readLargeBuffer(wrap, offset, this.first);
		this.second = readLargeBuffer(wrap, offset, this.second);
		this.third = readLargeBuffer(wrap, offset, this.third);
		// Any readOffset other than offset, or other than endPos, sets error mark 'M'.
		if(readOffset != offset || readOffset != endPos) {
			this.setErrorMark('M');
		}
		return endPos;
	}
	
}
