/*
 * Builds one outgoing message from three caller-supplied string buffers. setValues must run before
 * prepare so the fields hold what to write; prepare starts the packet, writes first, second and
 * third in that order, writes the length, then compresses or builds the packet depending on the
 * compressed flag.
 */
package kr.co.valtalia.common.protocol.packet2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ResponseExchangePhoneNumberRequest extends ProtocolMessage {

	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	
	public ResponseExchangePhoneNumberRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 130, compressed);
		this.allocateBuffer(initialSize);
	}
	
	public void setValues(ProtocolStringBuffer first, ProtocolStringBuffer second, ProtocolStringBuffer third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void prepare() {
		super.startPacket();
		this.writeBuffer(this.first);
		this.writeBuffer(this.second);
		this.writeBuffer(this.third);
		// The length is written only after all three buffers and before the compress or build
		// step.
		this.writeLength();
		if(this.compressed == 1) {
			this.compress();
		} else {
			this.buildPacket();
		}
	}
	
	@Override
	public int parseBody(ByteBuffer wrap, int offset) {
		return 0;
	}
	
}
