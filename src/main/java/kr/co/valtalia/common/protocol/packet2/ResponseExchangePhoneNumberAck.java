/*
 * Decodes an int code followed by three descriptors from a received body. The constructor marks
 * instances compressed, so parseBody decompresses after reading the header and then reads the four
 * fields in order. onFinish clears the descriptor references, and prepare writes nothing.
 */
package kr.co.valtalia.common.protocol.packet2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ResponseExchangePhoneNumberAck extends ProtocolMessage {

	public int code;
	
	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;
	
	public ProtocolStringBuffer thirdDescriptor;

	
	public ResponseExchangePhoneNumberAck() {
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
			// The decompressed buffer replaces the parameter for all following reads.
			buffer = super.decompress(buffer, start);
		}
		
		code = super.readInt(buffer, start, code);
		firstDescriptor = super.readLargeBuffer(buffer, start, firstDescriptor);
		secondDescriptor = super.readLargeBuffer(buffer, start, secondDescriptor);
		thirdDescriptor = super.readLargeBuffer(buffer, start, thirdDescriptor);
		
		
		// A readOffset that matches neither start nor the header result sets error mark 'M'; the
		// header result is still returned.
		if(super.readOffset != start || super.readOffset != offset) {
			super.setErrorMark('M');
		}

		return offset;
	}
}
