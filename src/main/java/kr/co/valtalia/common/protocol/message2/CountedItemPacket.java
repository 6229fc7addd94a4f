/*
 * Decodes an inbound message whose body is an int count followed by three large string buffers.
 * The constructor marks it compressed. parseBody reads the header, decompresses while that flag is
 * 1, and then fills the fields in wire order. onFinish drops the buffer references afterwards.
 * prepare is empty, so this type is used only for reading.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class CountedItemPacket extends ProtocolMessage {
    public int count;
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;

    public CountedItemPacket() {
        // Starting at 1 makes parseBody take the decompress branch unless readHeader changes the
        // flag.
        this.compressed = 1;
    }

    @Override
    public void onFinish() {
        // Clearing these stops a retained message object from holding string data between parses.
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
            // Every later read uses the returned buffer, so the fields come from the decompressed
            // bytes rather than the raw input.
            buffer = this.decompress(buffer, offset);
        }
        // The reads run in this order: count, sender, receiver, note. Swapping two of them would
        // give each field the other's bytes.
        this.count = this.readInt(buffer, offset, this.count);
        this.sender = this.readLargeBuffer(buffer, offset, this.sender);
        this.receiver = this.readLargeBuffer(buffer, offset, this.receiver);
        this.note = this.readLargeBuffer(buffer, offset, this.note);
        // A mismatch of readOffset against offset or headerEnd sets the error mark to 'M'.
        if (this.readOffset != offset || this.readOffset != headerEnd) {
            this.setErrorMark('M');
        }
        return headerEnd;
    }
}
