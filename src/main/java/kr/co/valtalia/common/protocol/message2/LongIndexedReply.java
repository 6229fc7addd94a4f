/*
 * Decodes an int code, a long value and three descriptors from a received body. parseBody reads
 * the header, decompresses because instances start compressed, then reads the five fields in
 * order; onFinish clears the descriptor references and prepare writes nothing.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongIndexedReply extends ProtocolMessage {

	public int code;
	
	public long value;
	
	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;
	
	public ProtocolStringBuffer thirdDescriptor;

	
	public LongIndexedReply() {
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
			// decompress hands back the buffer that every following read uses.
			buffer = super.decompress(buffer, start);
		}
		
		// code comes before value on the wire; swapping these two reads would misalign every later
		// field.
		code = super.readInt(buffer, start, code);
		value = super.readLong(buffer, start, value);
		firstDescriptor = super.readLargeBuffer(buffer, start, firstDescriptor);
		secondDescriptor = super.readLargeBuffer(buffer, start, secondDescriptor);
		thirdDescriptor = super.readLargeBuffer(buffer, start, thirdDescriptor);
		
		// A readOffset that differs from start or the header result sets error mark 'M'; the
		// header result is still returned.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
