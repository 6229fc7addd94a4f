/*
 * Decodes an int status and three descriptors from a received body. The constructor marks the
 * message compressed, parseBody reads the header, decompresses and reads the four fields in order,
 * and onFinish clears the descriptor references afterwards; prepare produces nothing.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class IndexedReply extends ProtocolMessage {

	public int status;
	
	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;
	
	public ProtocolStringBuffer thirdDescriptor;

	
	public IndexedReply() {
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
			// Reassigning buffer here makes all following reads work on the decompressed bytes.
			buffer = super.decompress(buffer, start);
		}
		
		status = super.readInt(buffer, start, status);
		firstDescriptor = super.readLargeBuffer(buffer, start, firstDescriptor);
		secondDescriptor = super.readLargeBuffer(buffer, start, secondDescriptor);
		thirdDescriptor = super.readLargeBuffer(buffer, start, thirdDescriptor);
		
		
		// A mismatch in readOffset sets error mark 'M' but still returns the header result to the
		// caller.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
