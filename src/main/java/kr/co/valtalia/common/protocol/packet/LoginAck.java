/*
 * Decodes a received body of eleven fields in a fixed order, mixing longs, ints and five large
 * buffers. parseBody reads the header and decompresses when compressed is 1. It reads each field
 * in turn and sets error mark 'M' when the end offset disagrees with len or the index from the
 * header.
 */
package kr.co.valtalia.common.protocol.packet;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LoginAck extends ProtocolMessage {
	public long stamp;
	public ProtocolStringBuffer name;
	public int count;
	public long offset;
	public int size;
	public ProtocolStringBuffer avatar;
	public int mode;
	public int level;
	public ProtocolStringBuffer bio;
	public ProtocolStringBuffer tags;
	public ProtocolStringBuffer extra;

	public LoginAck() {
		compressed = 1;
	}

	@Override
	public void onFinish() {
		// Clears all five buffer references; stamp, offset and the int fields are left as parsed.
		name = null;
		avatar = null;
		bio = null;
		tags = null;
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

		stamp = readLong(bb, len, stamp);
		name = readLargeBuffer(bb, len, name);
		count = readInt(bb, len, count);
		// offset is read with readLong, unlike count and size on either side of it.
		offset = readLong(bb, len, offset);
		size = readInt(bb, len, size);
		avatar = readLargeBuffer(bb, len, avatar);
		mode = readInt(bb, len, mode);
		level = readInt(bb, len, level);
		bio = readLargeBuffer(bb, len, bio);
		tags = readLargeBuffer(bb, len, tags);
		extra = readLargeBuffer(bb, len, extra);

		if ((readOffset != len) || (readOffset != finindex))
			this.setErrorMark('M');

		return finindex;
	}
}
