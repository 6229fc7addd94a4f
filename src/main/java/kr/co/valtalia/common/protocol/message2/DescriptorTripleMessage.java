/*
 * Builds an outgoing packet holding three descriptor buffers. Callers fill them with
 * setDescriptors and then call prepare, which writes them in order between startPacket and
 * writeLength and ends with compress or buildPacket; parseBody reads nothing and returns 0.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class DescriptorTripleMessage extends ProtocolMessage {

	public ProtocolStringBuffer firstDescriptor;
	
	public ProtocolStringBuffer secondDescriptor;
	
	public ProtocolStringBuffer thirdDescriptor;
	

	public DescriptorTripleMessage(int initialSize, int type, byte compressed) {
		super(initialSize, type, 4, compressed);
		// The send buffer is allocated at the requested initial size up front, before prepare
		// writes into it.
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
		
		// A compressed value of 1 selects compress; any other value builds the packet
		// uncompressed.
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
