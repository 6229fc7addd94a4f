/*
 * Builds an outgoing packet of three descriptors, passing 130 instead of 4 as the third
 * constructor argument to the base class. setDescriptors stores the fields; prepare writes them in
 * order, writes the length and then compresses or builds the packet. parseBody returns 0 without
 * decoding.
 */
package kr.co.valtalia.common.protocol.packet2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ResponseAuthSchoolMateRequest extends ProtocolMessage {

	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;
	
	public ProtocolStringBuffer thirdDescriptor;
	

	public ResponseAuthSchoolMateRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 130, compressed);
		// Allocates the send buffer at the requested size before prepare writes.
		super.allocateBuffer(initialSize);
	}

	public void setDescriptors(ProtocolStringBuffer firstDescriptor, ProtocolStringBuffer secondDescriptor, ProtocolStringBuffer thirdDescriptor) {
		this.firstDescriptor = firstDescriptor;
		this.secondDescriptor = secondDescriptor;
		this.thirdDescriptor = thirdDescriptor;
	}

	@Override
	public void prepare() {

		super.startPacket();
		super.writeBuffer(firstDescriptor);
		super.writeBuffer(secondDescriptor);
		super.writeBuffer(thirdDescriptor);
		super.writeLength();
		
		// A compressed value of 1 selects compress; anything else builds the packet uncompressed.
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
