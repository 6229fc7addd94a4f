/*
 * Decodes a long code and two descriptors from a received body. After the header, parseBody
 * decompresses by default because the constructor sets compressed to 1, then reads the three
 * fields in order; onFinish clears both descriptors and prepare is empty.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongDescriptorReply extends ProtocolMessage {

	public long code;
	
	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;

	
	public LongDescriptorReply() {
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
			// Subsequent reads use the buffer decompress returns.
			buffer = super.decompress(buffer, start);
		}
		
		code = super.readLong(buffer, start, code);
		firstDescriptor = super.readLargeBuffer(buffer, start, firstDescriptor);
		secondDescriptor = super.readLargeBuffer(buffer, start, secondDescriptor);
		
		// Error mark 'M' flags a readOffset that matches neither start nor the header result.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
