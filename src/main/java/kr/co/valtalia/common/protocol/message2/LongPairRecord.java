/*
 * Builds an outgoing packet of two longs and two descriptors. setLongPair stores the values, and
 * prepare writes them in that order, writes the length, then compresses when compressed is 1 or
 * builds the packet otherwise; parseBody returns 0 without reading anything.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LongPairRecord extends ProtocolMessage {

	public long firstLong;
	
	public long secondLong;
	
	public ProtocolStringBuffer firstDescriptor;

	public ProtocolStringBuffer secondDescriptor;


	public LongPairRecord(int initialSize, int type, byte compressed) {
		super(initialSize, type, 4, compressed);
		// The buffer is allocated here at the requested size so prepare has room to write into.
		super.allocateBuffer(initialSize);
	}

	public void setLongPair(long firstLong, long secondLong, ProtocolStringBuffer firstDescriptor, ProtocolStringBuffer secondDescriptor) {
		this.firstLong = firstLong;
		this.secondLong = secondLong;
		this.firstDescriptor = firstDescriptor;
		// Both descriptors are stored by reference, not copied.
		this.secondDescriptor = secondDescriptor;
	}

	@Override
	public void prepare() {

		super.startPacket();
		super.writeLong(firstLong);
		super.writeLong(secondLong);
		super.writeBuffer(firstDescriptor);
		super.writeBuffer(secondDescriptor);
		// The length is written only after the last field is in place.
		super.writeLength();
		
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
