/*
 * Reads the image-upload socket on its own thread, splits the byte stream into framed messages and
 * hands them to the session's current task. run calls readChunk over and over. readChunk reads up
 * to 256 bytes and feeds them to a HeaderReader until a header is known, then sizes a reusable
 * Packet from that header through allocateBuffer and lets a PacketReader fill it. Header and
 * assembler state carry over between reads, so a frame may span several chunks and one chunk may
 * hold several frames. Each finished frame is typed by Header2 and routed by category; when
 * reading stops for a lost connection, the pending task is failed once and the listener gets event
 * 1.
 */
package kr.co.valtalia.common.image.upload;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.HeaderReader;
import kr.co.valtalia.common.image.MessageQueue;
import kr.co.valtalia.common.image.Packet;
import kr.co.valtalia.common.image.PacketReader;
import kr.co.valtalia.common.image.SocketEventListener;
import kr.co.valtalia.common.image.task.ImageTask;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

public class ImageUploadReader extends Thread {
    private Socket socket;
    private InputStream inputStream;
    private ByteBuffer byteBuffer;
    private byte[] readBuffer;
    private final String logTag = "ImgUploadSocket";
    private SocketEventListener listener;
    private ImageUploadSocket task;
    public boolean running;
    private boolean started;
    private MessageQueue frameState = new MessageQueue();
    private HeaderReader headerParser = new HeaderReader();
    private PacketReader messageAssembler = new PacketReader();
    private Packet buffer = null;

    public ImageUploadReader(ImageUploadSocket task) {
        this.task = task;
        this.socket = task.getSocket();

        // A failed getInputStream leaves inputStream null, so the first read in readChunk throws,
        // and run ends as a lost connection.
        try {
            this.inputStream = this.socket.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.readBuffer = task.data;
        this.byteBuffer = task.buffer;

        // Starts with 10240 bytes of storage; allocateBuffer swaps in a larger Packet only when a
        // frame needs more.
        this.buffer = new Packet(10240);

        this.started = false;
        this.running = false;
    }

    /**
     * Guards against a second start() on this thread, which Thread rejects with
     * IllegalThreadStateException.
     */
    public void startOnce() {
        if (!this.started) {
            this.started = true;
            start();
        }
    }

    public void shutdown() {
        // running is cleared first, so run's loop test and its end-of-stream check both see a
        // deliberate stop; interrupt then ends the loop at its next test.
        this.running = false;

        if (this.started) {
            synchronized (this) {
                notify();
            }
            interrupt();
        }
        this.started = false;
    }

    /**
     * Called only at the end of run, after the loop has stopped; after it the parser and buffers
     * are gone, so this reader must not read again.
     */
    private void release() {
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.frameState != null) {
            this.frameState.release();
        }
        if (this.byteBuffer != null) {
            this.byteBuffer.clear();
            this.byteBuffer = null;
        }
        if (this.readBuffer != null) {
            this.readBuffer = null;
        }
        if (this.headerParser != null) {
            this.headerParser = null;
        }
        if (this.buffer != null) {
            this.buffer.release();
            this.buffer = null;
        }
    }

    public void setListener(SocketEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.running = true;
        boolean isConnectionLost = false;
        while ((!Thread.currentThread().isInterrupted()) && (this.running)) {
            try {
                int readSize = readChunk();

                if (readSize < 0) {
                    // end of stream only counts as a lost connection while still running
                    isConnectionLost = this.running;
                    break;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                isConnectionLost = true;

                break;
            } catch (Exception e) {
                isConnectionLost = true;
                break;
            }
        }
        this.running = false;
        release();

        if (isConnectionLost) {
            ImageTask nTask = this.task.getTask();
            // Only an unfinished task is failed, and only once: completed is set after onFailure,
            // so the writer's notifyError stays silent for it.
            if ((nTask != null) && (!nTask.completed)) {
                long extraValue = 0L;

                // A Long or Integer in extras[0] becomes the value passed to onFailure, so Integer
                // 7 gives 7L; anything else gives 0.
                if ((nTask.extras != null) && (nTask.extras.length > 0)) {
                    if ((nTask.extras[0] instanceof Long)) {
                        extraValue = (Long) nTask.extras[0];
                    } else if ((nTask.extras[0] instanceof Integer)) {
                        extraValue = ((Integer) nTask.extras[0]).intValue();
                    }
                }

                if (nTask.callback != null) {
                    nTask.callback.onFailure(extraValue);

                    nTask.completed = true;
                }
            }

            // Event 1 is sent only when this reader finds the session still connected;
            // ConnectionMonitor.onEvent treats it as a dropped link and reconnects.
            if (this.task.isConnected()) {
                try {
                    this.task.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.listener.onEvent(1, null, new Object[0]);
            }
        }
    }

    private int readChunk() throws IOException {
        int result = -1;

        // Reads at most 256 bytes, so readBuffer must hold at least that many. The receive time is
        // stamped on every read, end of stream included.
        int bytesRead = this.inputStream.read(this.readBuffer, 0, 256);
        this.task.setLastReceiveTime(System.currentTimeMillis());

        if (bytesRead < 0) {
            this.headerParser.reset();
            this.messageAssembler.reset();
        } else if (bytesRead <= this.byteBuffer.limit()) {
            // Parsing goes through byteBuffer, whose window is reset to the bytes just read; a
            // 100-byte read gives positions 0 to 99.
            this.byteBuffer.position(0);
            this.byteBuffer.limit(bytesRead);

            while (this.byteBuffer.hasRemaining()) {
                // A header may arrive split over reads. HeaderReader keeps its partial state until
                // hasHeader turns true, and only then is the body buffer sized.
                if (!this.headerParser.hasHeader()) {
                    this.headerParser.readFrom(this.byteBuffer);

                    if (this.headerParser.hasHeader()) {
                        this.messageAssembler.setPacket(allocateBuffer((int) this.headerParser.getHeader()));
                    }
                }
                if ((this.headerParser.hasHeader()) && (!this.messageAssembler.isComplete())) {
                    this.messageAssembler.readFrom(this.byteBuffer, (int) this.headerParser.getHeader());
                }
                // Bytes left in byteBuffer after a frame completes are parsed as the next frame on
                // the following pass of this loop.
                if (this.messageAssembler.isComplete()) {
                    ByteBuffer packetData = this.messageAssembler.getPacket().getByteBuffer();

                    if (packetData != null) {
                        Header2 h2 = new Header2();

                        h2.loadFrom(this.messageAssembler);
                        short messageType = h2.type;
                        // Category 2, type 24 is only logged as a ping. Category 3, types 4 and 14
                        // are decoded and passed to the session's current task; other category-3
                        // types are logged as errors, and other categories are dropped silently.
                        if (h2.category == 2) {
                            if ((messageType == 24) && (!MemberApp.silent)) {
                                Log.d("Ping", "ImageUpload Ping Receved");
                            }
                        } else if (h2.category == 3) {
                            if ((messageType == 4) || (messageType == 14)) {
                                ProtocolMessage message = this.task.packet.decode(h2, packetData);
                                if (message != null) {
                                    ImageTask task = this.task.getTask();

                                    if ((task != null) && (task.callback != null)) {
                                        task.callback.onPacket(message);
                                    }
                                }

                            } else {
                                Log.e("ImgUploadSocket", "error protocol");
                            }
                            packetData.clear();
                        }

                        // Both parsers are reset after every completed frame, whatever its
                        // category, so the next bytes are read as a new header.
                        this.headerParser.reset();
                        this.messageAssembler.reset();
                    }

                }

            }

            this.byteBuffer.clear();

            return bytesRead;
        } else {
            this.headerParser.reset();
            this.messageAssembler.reset();
        }

        return result;
    }

    private Packet allocateBuffer(int size) {
        // Reuses the current Packet when its array is big enough; a 20000-byte frame replaces the
        // 10240-byte packet, and the larger one is then kept for smaller frames.
        if (this.buffer.getData().length < size) {
            this.buffer = null;
            this.buffer = new Packet(size);
        }

        this.buffer.getByteBuffer().clear();
        // The limit caps the body at size bytes even when the reused array is larger.
        this.buffer.getByteBuffer().limit(size);

        return this.buffer;
    }
}
