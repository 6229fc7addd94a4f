/*
 * Decodes an int code followed by three descriptors from a received body, using the same layout as
 * IndexedRecord. Instances start compressed, so parseBody decompresses after the header before
 * reading fields in order; onFinish nulls the descriptors and prepare is empty.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class IndexedRecordB extends ProtocolMessage {

	public int code;
	
	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;
	
	public ProtocolStringBuffer thirdDescriptor;

	
	public IndexedRecordB() {
		super();
		super.compressed = 1;
	}

	@Override
	public void onFinish() {
		firstDescriptor = null;
		secondDescriptor = null;
		thirdDescriptor = null;
	}

	@Override
	public void prepare() {
		
	}

	@Override
	public int parseBody(ByteBuffer buffer, int start) {
		
		int offset = super.readHeader(buffer, start);

		if(compressed == 1) {
			// Fields are read from the buffer decompress returns, not from the one originally
			// passed in.
			buffer = super.decompress(buffer, start);
		}
		
		code = super.readInt(buffer, start, code);
		firstDescriptor = super.readLargeBuffer(buffer, start, firstDescriptor);
		secondDescriptor = super.readLargeBuffer(buffer, start, secondDescriptor);
		thirdDescriptor = super.readLargeBuffer(buffer, start, thirdDescriptor);
		
		
		// Error mark 'M' records any mismatch between readOffset and start or the header result;
		// the header result is still returned.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
