/*
 * Builds an outgoing packet from three string buffers. The constructor sizes the buffer, setItems
 * stores the buffers, and prepare writes them in order, adds the length, then compresses or builds
 * the packet.
 */
package kr.co.valtalia.common.protocol.messages;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class AlbumTimestampListRequest extends ProtocolMessage {
	//attributes
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	
	//methods
	public AlbumTimestampListRequest(final int initialSize, final int type, final byte compressed) {
		super(initialSize, type, 131, compressed);
		allocateBuffer(initialSize);
	}
	
	/**
	 * Stores the references as given; call this before prepare so they are written.
	 */
	public void setItems(final ProtocolStringBuffer first, final ProtocolStringBuffer second,
			final ProtocolStringBuffer third) {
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
		
		// Comes after the three buffer writes and before compress or buildPacket; keep that order.
		writeLength();
		
		if(compressed == 1) {
			compress();
		} else {
			buildPacket();
		}
	}
	
	@Override
	public int parseBody(ByteBuffer packet, int offset) {
		// Returns 0 without reading the packet.
		return 0;
	}
}
