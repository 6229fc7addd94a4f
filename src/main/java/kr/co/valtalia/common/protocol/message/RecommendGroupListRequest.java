/*
 * Encodes an outgoing request carrying three string buffers. setRefs stores them. prepare starts
 * the packet, appends the buffers in the order first, second, third, writes the length, then
 * compresses or builds the packet. parseBody returns 0 without reading anything.
 */
package kr.co.valtalia.common.protocol.message;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RecommendGroupListRequest extends ProtocolMessage 
{

	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;

	public RecommendGroupListRequest(int initialSize, int type, byte compressed)
	{
		super(initialSize, type, 133, compressed);
		allocateBuffer(initialSize);
	}
	

	public void setRefs(ProtocolStringBuffer first, ProtocolStringBuffer second,
			ProtocolStringBuffer third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void prepare() {
		super.startPacket();
		writeBuffer(first);
		writeBuffer(second);
		writeBuffer(third);

		writeLength();
		
		// A flag of exactly 1 compresses the packet; any other value builds it plain.
		if (this.compressed == 1) {
			compress();
		} else {
			buildPacket();
		}
	}

	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		return 0;
	}

}
