/*
 * Decodes a received body of one int and three large buffers. parseBody reads the header,
 * decompresses when compressed is 1, and reads the four fields in order. It flags 'M' unless
 * reading stopped at both len and the end index from the header.
 */
package kr.co.valtalia.common.protocol.packet;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class BoardHelpDetailAck extends ProtocolMessage {
	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;

	public BoardHelpDetailAck() {
		compressed = 1;
	}
	
	@Override
	public void onFinish() {
		first = null;
		second = null;
		third = null;
	}

	@Override
	public void prepare() {

	}

	@Override
	public int parseBody(ByteBuffer bb, int len) {
		int finindex = readHeader(bb, len);

		if (compressed == 1) {
			bb = decompress(bb, len);
		}

		count = readInt(bb, len, count);
		first = readLargeBuffer(bb, len, first);
		second = readLargeBuffer(bb, len, second);
		third = readLargeBuffer(bb, len, third);

		if ((readOffset != len) || (readOffset != finindex))
			this.setErrorMark('M');

		// finindex is returned even when the error mark was set.
		return finindex;
	}
}
