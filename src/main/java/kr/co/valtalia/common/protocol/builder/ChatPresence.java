/*
 * Builds an outgoing packet. setFields stores eight values, then prepare writes them after
 * startPacket in a fixed order, appends the length, and either calls compress or buildPacket.
 * parseBody reads nothing and returns 0.
 */
package kr.co.valtalia.common.protocol.builder;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ChatPresence extends ProtocolMessage {

	public long stamp;
	public int kind;
	public int level;
	public ProtocolStringBuffer target;
	public int code;
	public ProtocolBuffer origin;
	public byte mode;
	public ProtocolStringBuffer note;
	
	public ChatPresence(int initialSize, int type, byte compressed) {
		super(initialSize, type, 3, compressed);
		allocateBuffer(initialSize);
	}
	
	/**
	 * Stores the references as given, without copying them. prepare reads these fields at the time
	 * it is called, so this must run first.
	 */
	public void setFields(long stamp, int kind, int level, ProtocolStringBuffer target, int code, ProtocolBuffer origin, byte mode, ProtocolStringBuffer note) {
		this.stamp = stamp;
		this.kind = kind;
		this.level = level;
		this.target = target;
		this.code = code;
		this.origin = origin;
		this.mode = mode;
		this.note = note;
	}
	
	@Override
	public void prepare() {
		startPacket();
		writeLong(stamp);
		writeInt(kind);
		writeInt(level);
		writeBuffer(target);
		writeInt(code);
		// origin is a plain ProtocolBuffer; it is written the same way. mode is a single byte.
		writeBuffer(origin);
		writeByte(mode);
		writeBuffer(note);
		// Called only after every field is written, so any new field goes above this call.
		writeLength();

		// Only the value 1 selects compress; 0 or any other byte falls through to buildPacket.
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
