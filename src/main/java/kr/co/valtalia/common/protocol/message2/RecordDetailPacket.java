/*
 * Decodes an inbound record detail message: four longs, an int count, a sender buffer, another
 * long (nonce), two bytes, and receiver and note buffers. The compressed flag starts at 1.
 * parseBody reads the header, decompresses if needed, reads the eleven fields in that order,
 * checks readOffset and returns headerEnd. onFinish releases the three buffers.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class RecordDetailPacket extends ProtocolMessage {
    public long userId;
    public long timestamp;
    public long sequence;
    public long amount;
    public int count;
    public ProtocolStringBuffer sender;
    public long nonce;
    public byte kind;
    public byte status;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;

    public RecordDetailPacket() {
        // A fresh instance expects a compressed body.
        this.compressed = 1;
    }

    @Override
    public void onFinish() {
        // Only the three buffers are cleared; the eight numeric fields stay as parsed.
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
            // The reassigned buffer is the decompressed one, so all field reads below use it.
            buffer = this.decompress(buffer, offset);
        }
        // The reads interleave numeric and buffer fields. For example, nonce comes after sender,
        // so its position depends on the sender buffer's length.
        this.userId = this.readLong(buffer, offset, this.userId);
        this.timestamp = this.readLong(buffer, offset, this.timestamp);
        this.sequence = this.readLong(buffer, offset, this.sequence);
        this.amount = this.readLong(buffer, offset, this.amount);
        this.count = this.readInt(buffer, offset, this.count);
        this.sender = this.readLargeBuffer(buffer, offset, this.sender);
        this.nonce = this.readLong(buffer, offset, this.nonce);
        // kind and status are single bytes read between nonce and receiver.
        this.kind = this.readByte(buffer, offset, this.kind);
        this.status = this.readByte(buffer, offset, this.status);
        this.receiver = this.readLargeBuffer(buffer, offset, this.receiver);
        this.note = this.readLargeBuffer(buffer, offset, this.note);
        // Marks the packet with error mark 'M' when readOffset matches neither offset nor headerEnd.
        if (this.readOffset != offset || this.readOffset != headerEnd) {
            this.setErrorMark('M');
        }
        // This returns headerEnd, not the offset reached after the last field.
        return headerEnd;
    }
}
