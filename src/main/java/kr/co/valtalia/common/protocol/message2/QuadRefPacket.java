/*
 * Builds an outbound message of four string buffers: sender, receiver, note and extra. It is
 * constructed with a size, type and compression byte and filled through setValues. prepare then
 * writes the four buffers in order, appends the length and finishes through compress or
 * buildPacket.
 */
package kr.co.valtalia.common.protocol.message2;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class QuadRefPacket extends ProtocolMessage {
    public ProtocolStringBuffer sender;
    public ProtocolStringBuffer receiver;
    public ProtocolStringBuffer note;
    public ProtocolStringBuffer extra;

    public QuadRefPacket(final int initialSize, final int type, final byte compressed) {
        super(initialSize, type, 4, compressed);
        // The buffer is allocated at initialSize during construction.
        allocateBuffer(initialSize);
    }

    /**
     * References are kept as given, and prepare writes them later in this order.
     */
    public void setValues(final ProtocolStringBuffer sender, final ProtocolStringBuffer receiver, final ProtocolStringBuffer note, final ProtocolStringBuffer extra) {
        this.sender = sender;
        this.receiver = receiver;
        this.note = note;
        this.extra = extra;
    }

    @Override
    public void prepare() {
        super.startPacket();
        writeBuffer(this.sender);
        writeBuffer(this.receiver);
        writeBuffer(this.note);
        writeBuffer(this.extra);
        // The length is written only after all four buffers.
        writeLength();
        // When the flag is 1, compress finishes the packet and buildPacket does not run.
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
