/*
 * Builds an outgoing packet from two string buffers. setRefs stores them, and prepare writes
 * roomRef then userRef, then the length, and calls compress when compressed is 1, otherwise
 * buildPacket.
 */
package kr.co.valtalia.common.protocol.builder;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ChatRoomJoin extends ProtocolMessage {

	public ProtocolStringBuffer roomRef;
	public ProtocolStringBuffer userRef;
	
	public ChatRoomJoin(int initialSize, int type, byte compressed) {
		super(initialSize, type, 3, compressed);
		allocateBuffer(initialSize);
	}

	/**
	 * Must be called before prepare, which reads both fields at that time.
	 */
	public void setRefs(ProtocolStringBuffer roomRef, ProtocolStringBuffer userRef) {
		this.roomRef = roomRef;
		this.userRef = userRef;
	}
	
	@Override
	public void prepare() {
		startPacket();
		writeBuffer(roomRef);
		writeBuffer(userRef);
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
