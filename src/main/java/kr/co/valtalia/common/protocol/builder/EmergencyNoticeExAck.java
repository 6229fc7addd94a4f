/*
 * Decodes a received body holding one int and two large buffers. parseBody reads the header,
 * decompresses when compressed is 1, and reads the fields in order. It marks error 'M' if the read
 * offset misses len or the end index from the header.
 */
package kr.co.valtalia.common.protocol.builder;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class EmergencyNoticeExAck extends ProtocolMessage {
	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;

	public EmergencyNoticeExAck() {
		compressed = 1;
	}
	
	/**
	 * Lets the caller pick the compression flag; the no-argument constructor uses 1.
	 */
	public EmergencyNoticeExAck(byte compress) {
		this.compressed = compress;
	}

	@Override
	public void onFinish() {
		first = null;
		second = null;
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

		if ((readOffset != len) || (readOffset != finindex))
			this.setErrorMark('M');

		return finindex;
	}
}
