/*
 * Builds an outgoing packet of three longs and a descriptor. setTimedDescriptor fills the fields,
 * and prepare writes them in that order, then the length, then compresses or builds the packet
 * depending on compressed; parseBody returns 0 without decoding.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class TimedDescriptorRequest extends ProtocolMessage {

	public long timestamp;
	
	public long sequence;
	
	public long offset;
	
	public ProtocolStringBuffer descriptor;


	public TimedDescriptorRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 4, compressed);
		// Allocates the send buffer at the given size before anything is written.
		super.allocateBuffer(initialSize);
	}

	public void setTimedDescriptor(long timestamp, long sequence, long offset, ProtocolStringBuffer descriptor) {
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.offset = offset;
		this.descriptor = descriptor;
	}

	@Override
	public void prepare() {

		super.startPacket();
		super.writeLong(timestamp);
		super.writeLong(sequence);
		super.writeLong(offset);
		// The descriptor is written last, after the three longs.
		super.writeBuffer(descriptor);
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
