/*
 * Parses one received message body. readHeader gives the end index, the buffer is decompressed
 * when compressed is 1, and the fields are read strictly in declaration order.
 */
package kr.co.valtalia.common.protocol.packet;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

/**
 * Same layout as BoardHelpDetailAck: an int followed by three large buffers, read in order.
 */
public class LeaveUserAck extends ProtocolMessage {
	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;

	public LeaveUserAck() {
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

		// If the read offset is short of len or past it, or away from finindex, the message is
		// marked 'M', but the method still returns finindex rather than failing.
		if ((readOffset != len) || (readOffset != finindex))
			this.setErrorMark('M');

		return finindex;
	}
}
