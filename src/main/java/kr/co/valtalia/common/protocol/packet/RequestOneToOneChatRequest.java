/*
 * Sends three string buffers as one packet. setRefs stores the references without copying, and
 * prepare writes them in order and appends the length. It calls compress when compressed is 1,
 * otherwise buildPacket. parseBody returns 0 and reads nothing.
 */
package kr.co.valtalia.common.protocol.packet;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RequestOneToOneChatRequest extends ProtocolMessage {

	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;

	public RequestOneToOneChatRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 129, compressed);
		allocateBuffer(initialSize);
	}
	
	public void setRefs(ProtocolStringBuffer first, ProtocolStringBuffer second, ProtocolStringBuffer third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void prepare() {
		// Field writes must sit between startPacket and writeLength.
		startPacket();
		writeBuffer(first);
		writeBuffer(second);
		writeBuffer(third);
		writeLength();

		if (compressed == 1)
			compress();
		else
			buildPacket();
	}

	@Override
	public int parseBody(ByteBuffer bb, int len) {
		return 0;
	}
}
