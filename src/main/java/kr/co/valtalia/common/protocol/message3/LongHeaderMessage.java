/*
 * Decodes a received message whose body mixes primitives and buffers. After the header and
 * optional decompression, parseBody reads a long timestamp, header4, an int count, then payload,
 * checksum and trailer, in that order. onFinish clears the four buffer fields but leaves timestamp
 * and count holding their last values.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongHeaderMessage extends ProtocolMessage {
	public long timestamp;
	public ProtocolStringBuffer header4;
	public int count;
	public ProtocolStringBuffer payload;
	public ProtocolStringBuffer checksum;
	public ProtocolStringBuffer trailer;
	public LongHeaderMessage() {
		super(); // parse only
		this.compressed = 1;
	}
	
	@Override
	public void onFinish() {
		header4 = null;
		payload = null;
		checksum = null;
		trailer = null;
	}

	@Override
	public void prepare() {
		// parse only
	}
	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		int headerOffset = super.readHeader(buffer, offset);
		if (this.compressed == 1) {
			buffer = decompress(buffer, offset);
		}
		
		timestamp = readLong(buffer, offset, timestamp); // Primitive: long
		header4 = readLargeBuffer(buffer, offset, header4);
		count = readInt(buffer, offset, count); // Primitive: int
		payload = readLargeBuffer(buffer, offset, payload);
		checksum = readLargeBuffer(buffer, offset, checksum);
		trailer = readLargeBuffer(buffer, offset, trailer);
		
		// headerOffset is returned even when the mark is set, so the return value does not signal
		// the mismatch.
		if (this.readOffset != offset || this.readOffset != headerOffset) this.setErrorMark('M');
		return headerOffset;
	}
}
