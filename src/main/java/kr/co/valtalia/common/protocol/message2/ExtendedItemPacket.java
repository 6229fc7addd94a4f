/*
 * Decodes an inbound message laid out as an int count and four large string buffers, the last
 * being extra. parseBody reads the header and decompresses when the flag is still 1. It then reads
 * the fields in order and checks readOffset before returning headerEnd. onFinish clears all four
 * buffer references once handling ends.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ExtendedItemPacket extends ProtocolMessage {
    public int count;
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;
    public ProtocolStringBuffer extra;

    public ExtendedItemPacket() {
        // The flag defaults to 1, so a fresh instance expects a compressed body.
        this.compressed = 1;
    }

    @Override
    public void onFinish() {
        // Only the buffer fields are cleared; count keeps its last parsed value.
        this.sender = null;
        this.receiver = null;
        this.note = null;
        this.extra = null;
    }

    @Override
    public void prepare() {
    }

    @Override
    public int parseBody(ByteBuffer buffer, final int offset) {
        final int headerEnd = super.readHeader(buffer, offset);
        if (this.compressed == 1) {
            // The buffer is replaced here, so the field reads below never see the compressed
            // bytes.
            buffer = this.decompress(buffer, offset);
        }
        this.count = this.readInt(buffer, offset, this.count);
        this.sender = this.readLargeBuffer(buffer, offset, this.sender);
        this.receiver = this.readLargeBuffer(buffer, offset, this.receiver);
        this.note = this.readLargeBuffer(buffer, offset, this.note);
        // extra is read last, after note; the sender must append it in the same position.
        this.extra = this.readLargeBuffer(buffer, offset, this.extra);
        // Both comparisons must hold to avoid mark 'M'. readOffset has to equal offset and
        // headerEnd at the same time.
        if (this.readOffset != offset || this.readOffset != headerEnd) {
            this.setErrorMark('M');
        }
        return headerEnd;
    }
}
