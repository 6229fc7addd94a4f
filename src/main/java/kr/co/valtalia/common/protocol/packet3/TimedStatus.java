/*
 * Decodes an incoming status message made of two ints, two longs, a protocol buffer and a string
 * buffer. parseBody reads the header, decompresses when the compressed flag is 1, then reads code,
 * timestamp, sequence, flags, header12 and body in that order; onFinish nulls only the two buffer
 * fields.
 */
package kr.co.valtalia.common.protocol.packet3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class TimedStatus extends ProtocolMessage {

	public int code;
	public long timestamp;
	public long sequence;
	public int flags;
	public ProtocolBuffer header12;
	public ProtocolStringBuffer body;
	
	public TimedStatus() {
		compressed = 1;
	}
	
	@Override
	public void onFinish() {
		this.header12 = null;
		this.body = null;
	}
	
	@Override
	public void prepare() { }

	@Override
	public int parseBody(ByteBuffer wrap, int offset) {
		int endPos = super.readHeader(wrap, offset);
		if(this.compressed == 1) {
			wrap = this.decompress(wrap, offset);
		}

		// The wire order is int, long, long, int, buffer, buffer, and every read below depends on
		// it.
		this.code = readInt(wrap, offset, this.code);
		this.timestamp = readLong(wrap, offset, this.timestamp);
		this.sequence = readLong(wrap, offset, this.sequence);
		this.flags = readInt(wrap, offset, this.flags);
		// header12 is read with readProtocolBuffer, but body is read with readLargeBuffer.
		this.header12 = readProtocolBuffer(wrap, offset, this.header12);
		this.body = readLargeBuffer(wrap, offset, this.body);
		// flag the message when the body was not read up to the expected end
		if(readOffset != offset || readOffset != endPos) {
			this.setErrorMark('M');
		}
		return endPos;
	}
	
}
