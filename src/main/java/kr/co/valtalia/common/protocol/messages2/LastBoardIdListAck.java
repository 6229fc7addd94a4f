/*
 * Parses a reply into a count and three string buffers. parseBody reads the header, decompresses
 * when compressed is 1, then reads the fields in order; onFinish clears the buffers.
 */
package kr.co.valtalia.common.protocol.messages2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LastBoardIdListAck extends ProtocolMessage {
	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;

	public LastBoardIdListAck() {
		super();
		// Preset so parseBody decompresses unless the flag is changed before the branch.
		this.compressed = 1;
	}

	@Override
	public void onFinish() {
		this.first = null;
		this.second = null;
		this.third = null;
	}

	@Override
	public void prepare() {
	}

	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		int hdrOffset = super.readHeader(buffer, offset);
		if (this.compressed == 1) {
			buffer = decompress(buffer, offset);
		}
		count = readInt(buffer, offset, count);

		first = readLargeBuffer(buffer, offset, first);

		second = readLargeBuffer(buffer, offset, second);

		third = readLargeBuffer(buffer, offset, third);

		// Marks 'M' unless readOffset matches both offset and hdrOffset.
		if ((this.readOffset != offset) || (this.readOffset != hdrOffset)) {
			setErrorMark('M');
		}
		return hdrOffset;
	}
}
