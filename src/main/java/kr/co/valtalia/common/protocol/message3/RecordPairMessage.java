/*
 * Decodes a received message made of two ProtocolBuffer records followed by a string trailer.
 * parseBody reads the header and decompresses when compressed is 1. It reads first and second with
 * readProtocolBuffer and trailer with readLargeBuffer, then sets error mark 'M' if the read
 * position disagrees with either offset.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RecordPairMessage extends ProtocolMessage {
	public ProtocolBuffer first;
	public ProtocolBuffer second;
	public ProtocolStringBuffer trailer;
	public RecordPairMessage() {
		super(); // parse only
		this.compressed = 1;
	}
	@Override
	public void onFinish() {
		// Clearing these here makes the next parse start from null for all three fields.
		first = null;
		second = null;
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
		
		first = readProtocolBuffer(buffer, offset, first);
		second = readProtocolBuffer(buffer, offset, second);
		trailer = readLargeBuffer(buffer, offset, trailer);
		
		if (this.readOffset != offset || this.readOffset != headerOffset) this.setErrorMark('M');
		return headerOffset;
	}
}
