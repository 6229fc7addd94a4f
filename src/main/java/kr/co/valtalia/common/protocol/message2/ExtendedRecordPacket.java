/*
 * Builds an outbound message from four longs, a flag byte and one string buffer. A caller
 * constructs it with a size, a type and a compression byte, stores values with setValues and then
 * calls prepare. prepare writes the fields between startPacket and writeLength, then finishes
 * through compress or buildPacket. parseBody is a stub that returns 0.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ExtendedRecordPacket extends ProtocolMessage {
    public long startTime;
    public long endTime;
    public long sequence;
    public long checksum;
    public byte flags;
    public ProtocolStringBuffer payload;

    public ExtendedRecordPacket(final int initialSize, final int type, final byte compressed) {
        super(initialSize, type, 4, compressed);
        // The write buffer is allocated once at initialSize, before any prepare call.
        allocateBuffer(initialSize);
    }

    /**
     * Only references are stored, so payload is written as it stands when prepare runs. setValues
     * must come before prepare.
     */
    public void setValues(final long startTime, final long endTime, final long sequence, final long checksum, final byte flags, final ProtocolStringBuffer payload) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.sequence = sequence;
        this.checksum = checksum;
        this.flags = flags;
        this.payload = payload;
    }

    @Override
    public void prepare() {
        // startPacket comes before the field writes, and writeLength is called only after the last
        // field is written.
        super.startPacket();
        writeLong(this.startTime);
        writeLong(this.endTime);
        writeLong(this.sequence);
        writeLong(this.checksum);
        writeByte(this.flags);
        writeBuffer(this.payload);
        writeLength();
        // With compressed == 1, compress finishes the packet and returns early, so buildPacket is
        // skipped. Any other value, such as 0, goes through buildPacket instead.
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
