/*
 * Builds an outgoing packet of three descriptor buffers. setDescriptors stores them, and prepare
 * writes them in order between startPacket and writeLength, then compresses when compressed is 1
 * or builds the packet otherwise. parseBody returns 0 without decoding.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class TripleDescriptorAck extends ProtocolMessage {

	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;
	
	public ProtocolStringBuffer thirdDescriptor;
	

	public TripleDescriptorAck(int initialSize, int type, byte compressed) {
		super(initialSize, type, 4, compressed);
		// The send buffer is sized up front from the constructor argument.
		super.allocateBuffer(initialSize);
	}

	public void setDescriptors(ProtocolStringBuffer firstDescriptor, ProtocolStringBuffer secondDescriptor, ProtocolStringBuffer thirdDescriptor) {
		this.firstDescriptor = firstDescriptor;
		this.secondDescriptor = secondDescriptor;
		// The descriptors are held by reference until prepare writes them.
		this.thirdDescriptor = thirdDescriptor;
	}

	@Override
	public void prepare() {

		super.startPacket();
		super.writeBuffer(firstDescriptor);
		super.writeBuffer(secondDescriptor);
		super.writeBuffer(thirdDescriptor);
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
