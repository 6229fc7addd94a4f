/*
 * Decodes an inbound message carrying an int count, a long timestamp and three large string
 * buffers. The constructor sets compressed to 1, so parseBody decompresses after readHeader unless
 * the header clears it. It then reads the fields in wire order and returns headerEnd. onFinish
 * releases the three buffers but leaves count and timestamp as they were.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class HeaderPacket extends ProtocolMessage {
    public int count;
    public long timestamp;
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;

    public HeaderPacket() {
        // 1 selects the decompress path in parseBody.
        this.compressed = 1;
    }

    @Override
    public void onFinish() {
        // Nulling the buffers drops their references; the numeric fields are not reset.
        this.sender = null;
        this.receiver = null;
        this.note = null;
    }

    @Override
    public void prepare() {
    }

    @Override
    public int parseBody(ByteBuffer buffer, final int offset) {
        final int headerEnd = super.readHeader(buffer, offset);
        if (this.compressed == 1) {
            // From here on the decompressed buffer stands in for the input buffer.
            buffer = this.decompress(buffer, offset);
        }
        // count and timestamp are read before the three buffers, so the int comes first and then
        // the long.
        this.count = this.readInt(buffer, offset, this.count);
        this.timestamp = this.readLong(buffer, offset, this.timestamp);
        this.sender = this.readLargeBuffer(buffer, offset, this.sender);
        this.receiver = this.readLargeBuffer(buffer, offset, this.receiver);
        this.note = this.readLargeBuffer(buffer, offset, this.note);
        // A readOffset that differs from offset or headerEnd sets the error mark to 'M'.
        if (this.readOffset != offset || this.readOffset != headerEnd) {
            setErrorMark('M');
        }
        // The value returned is the position from readHeader, not the final readOffset.
        return headerEnd;
    }
}
