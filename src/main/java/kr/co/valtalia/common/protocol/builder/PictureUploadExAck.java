/*
 * Decodes a received body, compressed by default, into eight fields. parseBody reads the header
 * and swaps in the decompressed buffer when compressed is 1. It reads the fields in order and sets
 * error mark 'M' if the final read offset differs from len or from the index readHeader returned.
 */
package kr.co.valtalia.common.protocol.builder;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

/**
 * Same layout as PictureUploadAck, plus a second large buffer, ref2, read between ref and mode.
 */
public class PictureUploadExAck extends ProtocolMessage {

	public int version;
	public long stamp;
	public int batch;
	public int cursor;
	public ProtocolStringBuffer ref;
	public ProtocolStringBuffer ref2;
	public byte mode;
	public ProtocolStringBuffer extra;

	public PictureUploadExAck() {
		compressed = 1;
	}

	@Override
	public void onFinish() {
		// Only the three buffer references are cleared; the numeric fields keep their last parsed
		// values.
		ref = null;
		ref2 = null;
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
		ref2 = readLargeBuffer(bb, len, ref2);
		mode = readByte(bb, len, mode);
		extra = readLargeBuffer(bb, len, extra);

		if ((readOffset != len) || (readOffset != finindex))
			this.setErrorMark('M');

		return finindex;
	}
}
