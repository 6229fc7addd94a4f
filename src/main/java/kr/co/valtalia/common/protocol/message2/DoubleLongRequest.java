/*
 * Builds an outgoing packet of two longs, two flag bytes and one descriptor. setByteFields stores
 * the values, then prepare writes them in exactly that order, writes the length and either
 * compresses or builds the packet; parseBody returns 0 without reading.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class DoubleLongRequest extends ProtocolMessage {

	public long timestamp;
	
	public long sequence;
	
	public byte firstFlag;
	
	public byte secondFlag;
	
	public ProtocolStringBuffer descriptor;


	public DoubleLongRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 4, compressed);
		super.allocateBuffer(initialSize);
	}

	public void setByteFields(long timestamp, long sequence, byte firstFlag, byte secondFlag, ProtocolStringBuffer descriptor) {
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
		// The descriptor is kept by reference, so changes made to it before prepare show up in the
		// packet.
		this.descriptor = descriptor;
	}

	@Override
	public void prepare() {

		super.startPacket();
		super.writeLong(timestamp);
		super.writeLong(sequence);
		super.writeByte(firstFlag);
		super.writeByte(secondFlag);
		super.writeBuffer(descriptor);
		// writeLength is called only after the last field is written and before the packet is
		// compressed or built.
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
