/*
 * Builds an outgoing packet from thirteen fields stored by setFields. prepare writes them after
 * startPacket in declaration order: six string buffers mixed with five longs and two single bytes.
 * It then appends the length and calls compress or buildPacket. parseBody returns 0 without
 * reading.
 */
package kr.co.valtalia.common.protocol.packet;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class LoginRequest extends ProtocolMessage {

	public ProtocolStringBuffer name;
	public long stamp;
	public ProtocolStringBuffer avatar;
	public long offset;
	public ProtocolStringBuffer group;
	public long size;
	public byte mode;
	public byte level;
	public long start;
	public long end;
	public ProtocolStringBuffer bio;
	public ProtocolStringBuffer tags;
	public ProtocolStringBuffer extra;
	
	public LoginRequest(int initialSize, int type, byte compressed) {
		super(initialSize, type, 129, compressed);
		allocateBuffer(initialSize);
	}

	/**
	 * Assigns each argument to the same-named field as a reference, not a copy. The argument order
	 * matches the order in which prepare writes the fields.
	 */
	public void setFields(ProtocolStringBuffer name, long stamp, ProtocolStringBuffer avatar, long offset, ProtocolStringBuffer group, long size, byte mode, byte level, long start, long end, ProtocolStringBuffer bio, ProtocolStringBuffer tags, ProtocolStringBuffer extra) {
		this.name = name;
		this.stamp = stamp;
		this.avatar = avatar;
		this.offset = offset;
		this.group = group;
		this.size = size;
		this.mode = mode;
		this.level = level;
		this.start = start;
		this.end = end;
		this.bio = bio;
		this.tags = tags;
		this.extra = extra;
	}
	
	@Override
	public void prepare() {
		startPacket();
		writeBuffer(name);
		writeLong(stamp);
		writeBuffer(avatar);
		writeLong(offset);
		writeBuffer(group);
		writeLong(size);
		// mode and level are written as single bytes, between size and start.
		writeByte(mode);
		writeByte(level);
		writeLong(start);
		writeLong(end);
		writeBuffer(bio);
		writeBuffer(tags);
		writeBuffer(extra);
		
		writeLength();

		// Only compressed equal to 1 calls compress; any other value goes to buildPacket.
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
