/*
 * Decodes a long value, an int number, a raw data buffer, a flag byte and a descriptor from a
 * received body. parseBody reads the header, decompresses when compressed is 1 (the constructor
 * default) and reads the fields in that order; onFinish drops the data and descriptor references.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongRecordReply extends ProtocolMessage {

	public long value;
	
	public int number;
	
	public ProtocolBuffer data;
	
	public byte flag;
	
	public ProtocolStringBuffer descriptor;

	
	public LongRecordReply() {
		super();
		super.compressed = 1;
	}

	@Override
	public void onFinish() {
		data = null;
		descriptor = null;
	}

	@Override
	public void prepare() {
		
	}

	@Override
	public int parseBody(ByteBuffer buffer, int start) {
		
		int offset = super.readHeader(buffer, start);

		if(compressed == 1) {
			// The decompressed buffer replaces the parameter for all reads below.
			buffer = super.decompress(buffer, start);
		}
		
		value = super.readLong(buffer, start, value);
		number = super.readInt(buffer, start, number);
		// The raw data goes through readProtocolBuffer, while the descriptor goes through
		// readLargeBuffer.
		data = super.readProtocolBuffer(buffer, start, data);
		flag = super.readByte(buffer, start, flag);
		descriptor = super.readLargeBuffer(buffer, start, descriptor);
				
		// A readOffset mismatch sets error mark 'M'; the header result is still returned.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
