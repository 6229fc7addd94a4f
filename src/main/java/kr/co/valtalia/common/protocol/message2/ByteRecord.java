/*
 * Decodes a received body into an int code, three longs, a flag byte and a descriptor, read in
 * that fixed order after the header. prepare writes nothing, and onFinish drops the descriptor
 * reference once the message is done.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ByteRecord extends ProtocolMessage {

	public int code;
	
	public long firstLong;
	
	public long secondLong;
	
	public long thirdLong;
	
	public byte flag;
	
	public ProtocolStringBuffer descriptor;

	
	public ByteRecord() {
		super();
		// Every new instance starts out marked compressed, so parseBody takes the decompress
		// branch by default.
		super.compressed = 1;
	}

	@Override
	public void onFinish() {
		descriptor = null;
	}

	@Override
	public void prepare() {
		
	}

	@Override
	public int parseBody(ByteBuffer buffer, int start) {
		
		int offset = super.readHeader(buffer, start);

		if(compressed == 1) {
			buffer = super.decompress(buffer, start);
		}
		
		// Each read is handed the field's current value and its result replaces the field;
		// reordering these calls would misread the layout.
		code = super.readInt(buffer, start, code);
		firstLong = super.readLong(buffer, start, firstLong);
		secondLong = super.readLong(buffer, start, secondLong);
		thirdLong = super.readLong(buffer, start, thirdLong);
		flag = super.readByte(buffer, start, flag);
		descriptor = super.readLargeBuffer(buffer, start, descriptor);
		
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
