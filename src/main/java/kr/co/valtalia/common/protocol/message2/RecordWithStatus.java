/*
 * Decodes a received body laid out as an int status, four longs, an int number, a raw data buffer,
 * a flag byte and a descriptor. The constructor sets compressed to 1, so parseBody decompresses
 * after the header before reading the nine fields in order. onFinish releases the data and
 * descriptor references; prepare writes nothing.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RecordWithStatus extends ProtocolMessage {

	public int status;
	
	public long firstLong;
	
	public long secondLong;
	
	public long thirdLong;
	
	public long fourthLong;
	
	public int number;
	
	public ProtocolBuffer data;
	
	public byte flag;
	
	public ProtocolStringBuffer descriptor;
	
	
	public RecordWithStatus() {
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
			// Every field read below uses the buffer decompress returns.
			buffer = super.decompress(buffer, start);
		}
		
		status = super.readInt(buffer, start, status);
		firstLong = super.readLong(buffer, start, firstLong);
		secondLong = super.readLong(buffer, start, secondLong);
		thirdLong = super.readLong(buffer, start, thirdLong);
		fourthLong = super.readLong(buffer, start, fourthLong);
		// number comes after all four longs and before the data buffer; changing this order
		// misaligns the remaining fields.
		number = super.readInt(buffer, start, number);
		data = super.readProtocolBuffer(buffer, start, data);
		flag = super.readByte(buffer, start, flag);
		descriptor = super.readLargeBuffer(buffer, start, descriptor);
		
		// Error mark 'M' is set when readOffset differs from start or from the header result; the
		// header result is returned regardless.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
