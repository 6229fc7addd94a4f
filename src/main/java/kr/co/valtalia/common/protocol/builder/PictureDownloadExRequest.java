/*
 * Builds an outgoing packet. setFields stores a long, two ints and three string buffers, and
 * prepare writes them in that order between startPacket and writeLength. It then calls compress
 * when compressed is 1, or buildPacket otherwise. parseBody returns 0 without reading.
 */
package kr.co.valtalia.common.protocol.builder;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class PictureDownloadExRequest extends ProtocolMessage {

	public long inviteId;
	public int kind;
	public int level;
	public ProtocolStringBuffer target;
	public ProtocolStringBuffer origin;
	public ProtocolStringBuffer note;
	
	public PictureDownloadExRequest(int initialSize, int type, byte compressed) {
		// The parent gets the size, type and compression flag; allocateBuffer is then called with
		// the same initialSize before any prepare.
		super(initialSize, type, 3, compressed);
		allocateBuffer(initialSize);
	}

	public void setFields(long inviteId, int kind, int level, ProtocolStringBuffer target, ProtocolStringBuffer origin, ProtocolStringBuffer note) {
		this.inviteId = inviteId;
		this.kind = kind;
		this.level = level;
		this.target = target;
		this.origin = origin;
		this.note = note;
	}
	
	@Override
	public void prepare() {
		startPacket();
		writeLong(inviteId);
		writeInt(kind);
		writeInt(level);
		writeBuffer(target);
		writeBuffer(origin);
		writeBuffer(note);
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
