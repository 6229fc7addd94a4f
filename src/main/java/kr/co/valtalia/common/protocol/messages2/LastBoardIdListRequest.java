/*
 * Produces a request from three string buffers. Callers supply them with setParts; prepare then
 * starts the packet, writes them in order, adds the length, and compresses or builds according to
 * the flag.
 */
package kr.co.valtalia.common.protocol.messages2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LastBoardIdListRequest extends ProtocolMessage {
	public ProtocolStringBuffer first;

	public ProtocolStringBuffer second;

	public ProtocolStringBuffer third;

	public LastBoardIdListRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 132, compressed);
		allocateBuffer(initialSize);
	}

	public void setParts(ProtocolStringBuffer sf, ProtocolStringBuffer ss,
		ProtocolStringBuffer st) {
		this.first = sf;

		this.second = ss;

		this.third = st;
	}

	@Override
	public void prepare() {
		super.startPacket();

		writeBuffer(first);

		writeBuffer(second);

		writeBuffer(third);

		// Follows the three writes; compressed equal to 1 selects compress, any other value
		// buildPacket.
		writeLength();
		if (this.compressed == 1)
			compress();
		else
			buildPacket();
	}

	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		return 0;
	}
}
