package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

/**
 * Outbound packet carrying only three string buffers; parseBody is a no-op.
 */
public class TripleRefPacket extends ProtocolMessage {
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;

    /**
     * The send buffer is allocated in the constructor.
     */
    public TripleRefPacket(final int initialSize, final int type, final byte compressed) {
        super(initialSize, type, 4, compressed);
        allocateBuffer(initialSize);
    }

    public void setValues(final ProtocolStringBuffer sender, final ProtocolStringBuffer receiver, final ProtocolStringBuffer note) {
        this.sender = sender;
        this.receiver = receiver;
        this.note = note;
    }

    @Override
    public void prepare() {
        super.startPacket();
        // The three buffers are written in sender, receiver, note order, and readers depend on
        // that order.
        writeBuffer(this.sender);
        writeBuffer(this.receiver);
        writeBuffer(this.note);
        writeLength();
        // When compressed is 1, compress() takes over and buildPacket is not called.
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
