/*
 * Decodes a received message body into public fields. parseBody reads the header, decompresses
 * when compressed is 1, then reads four ints, a long and three buffers in one fixed order. It
 * flags a mismatch if reading stops in the wrong place.
 */
package kr.co.valtalia.common.protocol.builder;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ChatMessageList extends ProtocolMessage {
	public int offset;
	public ProtocolStringBuffer sender;
	public int limit;
	public ProtocolBuffer body;
	public long timestamp;
	public int flags;
	public int version;
	public ProtocolStringBuffer footer;

	public ChatMessageList() {
		// Defaults to the compressed form, so parseBody takes the decompress branch unless
		// compressed is changed first.
		compressed = 1;
	}

	@Override
	public void onFinish() {
		sender = null;
		body = null;
		footer = null;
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

		offset = readInt(bb, len, offset);
		sender = readLargeBuffer(bb, len, sender);
		limit = readInt(bb, len, limit);
		// body is read with readProtocolBuffer, unlike the two string buffers around it, which use
		// readLargeBuffer.
		body = readProtocolBuffer(bb, len, body);
		timestamp = readLong(bb, len, timestamp);
		flags = readInt(bb, len, flags);
		version = readInt(bb, len, version);
		footer = readLargeBuffer(bb, len, footer);

		if ((readOffset != len) || (readOffset != finindex))
			this.setErrorMark('M');

		return finindex;
	}
}
