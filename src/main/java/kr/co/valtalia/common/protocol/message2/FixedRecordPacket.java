/*
 * Builds an outbound record of three longs, a sender buffer, a flag byte, and receiver and note
 * buffers. A caller constructs it with an initial size, type and compression byte, calls
 * setValues, and then prepare. prepare writes the fields in declaration order between startPacket
 * and writeLength, then finishes with compress or buildPacket depending on the flag.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class FixedRecordPacket extends ProtocolMessage {
    public long userId;
    public long timestamp;
    public long sequence;
    public ProtocolStringBuffer sender;
    public byte flags;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;

    public FixedRecordPacket(final int initialSize, final int type, final byte compressed) {
        super(initialSize, type, 4, compressed);
        // The buffer is sized to initialSize at construction time.
        allocateBuffer(initialSize);
    }

    /**
     * The parameter order matches the write order in prepare, including flags between sender and
     * receiver.
     */
    public void setValues(final long userId, final long timestamp, final long sequence, final ProtocolStringBuffer sender, final byte flags, final ProtocolStringBuffer receiver, final ProtocolStringBuffer note) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.sender = sender;
        this.flags = flags;
        this.receiver = receiver;
        this.note = note;
    }

    @Override
    public void prepare() {
        super.startPacket();
        writeLong(this.userId);
        writeLong(this.timestamp);
        writeLong(this.sequence);
        writeBuffer(this.sender);
        // The single flag byte sits between two string buffers, so a reader must take sender, then
        // one byte, then receiver.
        writeByte(this.flags);
        writeBuffer(this.receiver);
        writeBuffer(this.note);
        // writeLength runs after all seven fields are written.
        writeLength();
        // Compression takes over packet finishing when the flag is 1; otherwise buildPacket runs.
        if (this.compressed == 1) {
            compress();
            return;
        }
        buildPacket();
    }

    @Override
    public int parseBody(final ByteBuffer buffer, int offset) {
        return 0;
    }
}
