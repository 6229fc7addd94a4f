/*
 * Decodes two longs and two descriptors from a received body, the same field order LongPairRecord
 * writes. The constructor marks instances compressed, so parseBody decompresses after the header;
 * onFinish clears the descriptors and prepare writes nothing.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongPairReply extends ProtocolMessage {

	public long firstLong;
	
	public long secondLong;
	
	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;

	
	public LongPairReply() {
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
			// From here on, reads use the decompressed buffer.
			buffer = super.decompress(buffer, start);
		}
		
		firstLong = super.readLong(buffer, start, firstLong);
		secondLong = super.readLong(buffer, start, secondLong);
		firstDescriptor = super.readLargeBuffer(buffer, start, firstDescriptor);
		secondDescriptor = super.readLargeBuffer(buffer, start, secondDescriptor);
		
		// If readOffset differs from start or from the header result, error mark 'M' is set and
		// the header result is still returned.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
