/*
 * Decodes an inbound message made of an int count and three large string buffers: sender, receiver
 * and note. It begins compressed, so parseBody decompresses after reading the header and then
 * fills each field in wire order. It marks 'M' on an offset mismatch and returns headerEnd.
 * onFinish then releases the buffers.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ItemPacket extends ProtocolMessage {
    public int count;
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;

    public ItemPacket() {
        // Until readHeader says otherwise, the body is treated as compressed.
        this.compressed = 1;
    }

    @Override
    public void onFinish() {
        // count keeps its value; only references to string data are dropped.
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
            // Reassigning buffer means the reads below all work on decompressed data.
            buffer = this.decompress(buffer, offset);
        }
        // The int count is read before any buffer, and the three buffers follow in fixed order.
        this.count = this.readInt(buffer, offset, this.count);
        this.sender = this.readLargeBuffer(buffer, offset, this.sender);
        this.receiver = this.readLargeBuffer(buffer, offset, this.receiver);
        this.note = this.readLargeBuffer(buffer, offset, this.note);
        // A readOffset that differs from offset or headerEnd sets the error mark to 'M'.
        if (this.readOffset != offset || this.readOffset != headerEnd) {
            this.setErrorMark('M');
        }
        return headerEnd;
    }
}
