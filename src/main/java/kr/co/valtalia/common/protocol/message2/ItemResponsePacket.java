/*
 * Reads an inbound response with an int count followed by sender, receiver and note buffers. The
 * constructor defaults the compression flag to 1. parseBody reads the header, decompresses when
 * the flag is still 1, reads the four fields in that order and checks readOffset. onFinish nulls
 * the three buffers after the message is consumed.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ItemResponsePacket extends ProtocolMessage {
    public int count;
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;

    public ItemResponsePacket() {
        // A new instance always starts by expecting a compressed body.
        this.compressed = 1;
    }

    @Override
    public void onFinish() {
        // Clearing the buffers leaves count as it was.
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
            // The decompressed buffer replaces the parameter, so every read uses it.
            buffer = this.decompress(buffer, offset);
        }
        // Reading order fixes the layout: count, then sender, receiver and note.
        this.count = this.readInt(buffer, offset, this.count);
        this.sender = this.readLargeBuffer(buffer, offset, this.sender);
        this.receiver = this.readLargeBuffer(buffer, offset, this.receiver);
        this.note = this.readLargeBuffer(buffer, offset, this.note);
        // Sets the error mark to 'M' if readOffset matches neither offset nor headerEnd.
        if (this.readOffset != offset || this.readOffset != headerEnd) {
            this.setErrorMark('M');
        }
        // The caller receives headerEnd from readHeader whatever the field reads did.
        return headerEnd;
    }
}
