/*
 * Send-only message with eleven fields that interleave string buffers with two longs and an int.
 * setFields assigns them all, and prepare serializes them in declaration order, writes the length,
 * and finishes by compressing or building the packet according to the compressed flag. parseBody
 * reads nothing and returns 0.
 */
package kr.co.valtalia.common.protocol.message3;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class MultiFieldMessage extends ProtocolMessage {
	public ProtocolStringBuffer header5;
	public ProtocolStringBuffer body;
	public long startTime;
	public ProtocolStringBuffer meta;
	public long endTime;
	public ProtocolStringBuffer tail;
	public int flags;
	public ProtocolStringBuffer extra;
	public ProtocolStringBuffer footer;
	public ProtocolStringBuffer signature;
	public ProtocolStringBuffer trailer;
	public MultiFieldMessage(int initialSize, int type, byte compressed) {
		super(initialSize, type, 2, compressed);
		allocateBuffer(initialSize);
		
	}
	/**
	 * Parameters map one to one onto the fields, in the same order that prepare writes them. The
	 * buffers are stored by reference, so any edits made to them before prepare are what get
	 * written.
	 */
	public void setFields(ProtocolStringBuffer header5, ProtocolStringBuffer body, long startTime,
		ProtocolStringBuffer meta, long endTime, ProtocolStringBuffer tail, int flags, ProtocolStringBuffer extra,
		ProtocolStringBuffer footer, ProtocolStringBuffer signature, ProtocolStringBuffer trailer) {
		this.header5 = header5;
		this.body = body;
		this.startTime = startTime;
		this.meta = meta;
		this.endTime = endTime;
		this.tail = tail;
		this.flags = flags;
		this.extra = extra;
		this.footer = footer;
		this.signature = signature;
		this.trailer = trailer;
	}
	@Override
	public void prepare() {
		super.startPacket();
		writeBuffer(header5);
		writeBuffer(body);
		writeLong(startTime);  // Primitive: long
		writeBuffer(meta);
		writeLong(endTime);  // Primitive: long
		writeBuffer(tail);
		writeInt(flags);  // Primitive: int
		writeBuffer(extra);
		writeBuffer(footer);
		writeBuffer(signature);
		writeBuffer(trailer);
		
		writeLength();
		
		if (this.compressed == 1) {
			this.compress();
		} else {
			this.buildPacket();
		}
	}
	@Override
	public int parseBody(ByteBuffer buffer, int offset) {
		return 0; 
	}
}
