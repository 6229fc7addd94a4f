/*
 * Decodes three longs followed by two descriptors from a received body. Instances start
 * compressed, so parseBody reads the header, decompresses and then reads the five fields in that
 * order. onFinish clears both descriptor references; prepare writes nothing.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class TimestampedReply extends ProtocolMessage {

	public long firstLong;
	
	public long secondLong;
	
	public long thirdLong;
	
	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;

	
	public TimestampedReply() {
		super();
		super.compressed = 1;
	}

	@Override
	public void onFinish() {
		firstDescriptor = null;
		secondDescriptor = null;
	}

	@Override
	public void prepare() {
		
	}

	@Override
	public int parseBody(ByteBuffer buffer, int start) {
		
		int offset = super.readHeader(buffer, start);

		if(compressed == 1) {
			// Reads after this point use the decompressed buffer.
			buffer = super.decompress(buffer, start);
		}
		
		firstLong = super.readLong(buffer, start, firstLong);
		secondLong = super.readLong(buffer, start, secondLong);
		// All three longs must be read before the descriptors, matching the order they appear in
		// the body.
		thirdLong = super.readLong(buffer, start, thirdLong);
		firstDescriptor = super.readLargeBuffer(buffer, start, firstDescriptor);
		secondDescriptor = super.readLargeBuffer(buffer, start, secondDescriptor);
		
		// Error mark 'M' records a readOffset that matches neither start nor the header result.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
