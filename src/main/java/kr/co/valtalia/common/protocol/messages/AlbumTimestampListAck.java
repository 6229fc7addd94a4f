/*
 * Decodes a reply into a count and three string buffers. parseBody reads the header, decompresses
 * when compressed is 1, and then reads the fields in order; onFinish later drops the buffer
 * references.
 */
package kr.co.valtalia.common.protocol.messages;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class AlbumTimestampListAck extends ProtocolMessage {
	//attributes
	public int count;
	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	
	//methods
	public AlbumTimestampListAck() {
		// Preset so that parseBody decompresses the body by default.
		compressed = 1;
	}
	
	@Override
	public void onFinish() { 
		first = null;
		second = null;
		third = null;
	}
	
	@Override
	public void prepare() {}
	
	@Override
	public int parseBody(ByteBuffer packet, int offset) {
		int length = super.readHeader(packet, offset);
		
		if(compressed == 1) packet = decompress(packet, offset);
		
		
		// The fields are read in the writer's order of count, first, second, third; reordering
		// them misaligns the rest.
		count = readInt(packet, offset, count);
		first = readLargeBuffer(packet, offset, first);
		second = readLargeBuffer(packet, offset, second);
		third = readLargeBuffer(packet, offset, third);
		
		// flag a mismatch between the read offset and the expected offsets
		if(readOffset != offset || readOffset != length) {
			this.setErrorMark('M');
		}
		
		// Returns the header length even when the mismatch mark is set.
		return length;
	}
}
