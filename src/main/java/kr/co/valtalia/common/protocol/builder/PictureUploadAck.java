/*
 * Decodes a received body into seven fields in one fixed order: ints, a long, a byte and two large
 * buffers. parseBody reads the header and decompresses when compressed is 1. It then checks that
 * the read offset equals both len and the end index from the header.
 */
package kr.co.valtalia.common.protocol.builder;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class PictureUploadAck extends ProtocolMessage {
	public int version;
	public long stamp;
	public int batch;
	public int cursor;
	public ProtocolStringBuffer ref;
	public byte mode;
	public ProtocolStringBuffer extra;

	public PictureUploadAck() {
		compressed = 1;
	}

	@Override
	public void onFinish() {
		ref = null;
		extra = null;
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

		version = readInt(bb, len, version);
		stamp = readLong(bb, len, stamp);
		batch = readInt(bb, len, batch);
		cursor = readInt(bb, len, cursor);
		ref = readLargeBuffer(bb, len, ref);
		// mode is read with readByte, between the two large buffers.
		mode = readByte(bb, len, mode);
		extra = readLargeBuffer(bb, len, extra);

		if ((readOffset != len) || (readOffset != finindex))
			this.setErrorMark('M');

		return finindex;
	}
}
