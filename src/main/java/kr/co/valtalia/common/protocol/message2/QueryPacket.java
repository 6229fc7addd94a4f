/*
 * Decodes an inbound query with three longs, an int count, a flag byte, and sender and receiver
 * buffers. The constructor sets the compressed flag. parseBody reads the header, decompresses when
 * the flag is still 1, reads the fields in that fixed order and returns headerEnd. onFinish clears
 * only the two buffers.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class QueryPacket extends ProtocolMessage {
    public long userId;
    public long timestamp;
    public long sequence;
    public int count;
    public byte flags;
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;

    public QueryPacket() {
        // Defaulting to 1 means a body is decompressed unless readHeader resets the flag.
        this.compressed = 1;
    }

    @Override
    public void onFinish() {
        // userId, timestamp, sequence, count and flags keep their parsed values after this.
        this.sender = null;
        this.receiver = null;
    }

    @Override
    public void prepare() {
    }

    @Override
    public int parseBody(ByteBuffer buffer, final int offset) {
        final int headerEnd = super.readHeader(buffer, offset);
        if (this.compressed == 1) {
            // All later reads take their bytes from the buffer returned here.
            buffer = this.decompress(buffer, offset);
        }
        // The three longs come first: userId, timestamp, sequence.
        this.userId = this.readLong(buffer, offset, this.userId);
        this.timestamp = this.readLong(buffer, offset, this.timestamp);
        this.sequence = this.readLong(buffer, offset, this.sequence);
        // count and the one-byte flags follow, before any string buffer.
        this.count = this.readInt(buffer, offset, this.count);
        this.flags = this.readByte(buffer, offset, this.flags);
        this.sender = this.readLargeBuffer(buffer, offset, this.sender);
        this.receiver = this.readLargeBuffer(buffer, offset, this.receiver);
        // If readOffset differs from either offset or headerEnd, the error mark is set to 'M'.
        if (this.readOffset != offset || this.readOffset != headerEnd) {
            setErrorMark('M');
        }
        return headerEnd;
    }
}
