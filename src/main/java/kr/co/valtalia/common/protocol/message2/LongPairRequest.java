/*
 * Builds an outgoing packet of two longs followed by two descriptors. setLongPair must be called
 * first to fill the fields; prepare then writes them in order, writes the length and either
 * compresses or builds the packet. parseBody does not decode and returns 0.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongPairRequest extends ProtocolMessage {

	public long firstLong;
	
	public long secondLong;
	
	public ProtocolStringBuffer firstDescriptor;

	public ProtocolStringBuffer secondDescriptor;


	public LongPairRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 4, compressed);
		super.allocateBuffer(initialSize);
	}

	public void setLongPair(long firstLong, long secondLong, ProtocolStringBuffer firstDescriptor, ProtocolStringBuffer secondDescriptor) {
		this.firstLong = firstLong;
		this.secondLong = secondLong;
		this.firstDescriptor = firstDescriptor;
		// Descriptors are kept by reference and are read only when prepare runs.
		this.secondDescriptor = secondDescriptor;
	}

	@Override
	public void prepare() {

		super.startPacket();
		super.writeLong(firstLong);
		super.writeLong(secondLong);
		super.writeBuffer(firstDescriptor);
		super.writeBuffer(secondDescriptor);
		super.writeLength();
		
		// A compressed value of 1 means compress; any other value builds the packet as is.
		if(compressed == 1) {
			super.compress();
		}
		else {
			super.buildPacket();
		}
	}
	
	@Override
	public int parseBody(ByteBuffer buffer, int start) {
		return 0;
	}
}
