/*
 * Builds an outgoing packet from two longs, an int, a raw data buffer, a flag byte and a
 * descriptor. setExtendedFields fills the fields, and prepare serialises them in that order, then
 * writeLength, then compress when compressed is 1 or buildPacket otherwise. parseBody does no
 * decoding and returns 0.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ExtendedRequest extends ProtocolMessage {

	public long timestamp;
	
	public long sequence;
	
	public int number;
	
	public ProtocolBuffer data;
	
	public byte flag;
	
	public ProtocolStringBuffer descriptor;


	public ExtendedRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 4, compressed);
		super.allocateBuffer(initialSize);
	}

	public void setExtendedFields(long timestamp, long sequence, int number, ProtocolBuffer data, byte flag, ProtocolStringBuffer descriptor) {
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.number = number;
		this.data = data;
		this.flag = flag;
		// data and descriptor are stored by reference, not copied.
		this.descriptor = descriptor;
	}

	@Override
	public void prepare() {

		super.startPacket();
		super.writeLong(timestamp);
		super.writeLong(sequence);
		super.writeInt(number);
		// Both buffers go through writeBuffer on either side of the flag byte, so a decoder has to
		// read them in these same positions.
		super.writeBuffer(data);
		super.writeByte(flag);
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
