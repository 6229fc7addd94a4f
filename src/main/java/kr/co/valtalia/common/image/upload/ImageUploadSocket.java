/*
 * Manages one image upload connection. connect drops any earlier reader and writer threads, opens
 * a socket to the given host and port, and starts a daemon ImageUploadReader and ImageUploadWriter
 * that both receive this object. writeImage does not write to the socket itself: it places a task
 * on sendQueue for the writer thread and records the send time, which also sets the
 * ConnectionMonitor timeout. disconnect stops both threads before closing the socket. reset clears
 * the per-transfer buffer, data and task that the threads use through the public fields and
 * accessors.
 */
package kr.co.valtalia.common.image.upload;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.SocketEventListener;
import kr.co.valtalia.common.image.queue.ImageTaskQueue;
import kr.co.valtalia.common.image.task.ImageTask;
import kr.co.valtalia.common.manager.ConnectionMonitor;
import kr.co.valtalia.common.protocol.PacketParser;

public class ImageUploadSocket {
    /**
     * Working fields shared with the reader and writer threads; reset() sets buffer and data back
     * to null but leaves packet in place.
     */
    public ByteBuffer buffer;
    public byte[] data;
    public PacketParser packet;
    private Socket socket;
    /**
     * Cleared at the start of connect and in disconnect, and set true only at the end of a connect
     * whose socket connect succeeded.
     */
    private boolean connected;
    private String host;
    private int port;
    private ImageUploadReader readThread;
    private ImageUploadWriter writeThread;
    private SocketEventListener listener;
    private int connectTimeout;
    /**
     * Epoch milliseconds of the last writeImage call; zero means nothing has been queued since the
     * last connect or disconnect.
     */
    private long lastActivityTime;
    private long lastReceiveTime;
    private ImageTaskQueue sendQueue;
    private ImageTask task;

    public Socket getSocket() {
        return this.socket;
    }

    public boolean isConnected() {
        synchronized (this) {
            return this.connected;
        }
    }

    /**
     * Returns false without queuing while no writer thread exists, that is, before connect has
     * started one or after disconnect has removed it; otherwise the task is queued and true is
     * returned.
     */
    public boolean writeImage(ImageTask task, boolean bFlush) {
        if (this.writeThread == null) {
            Log.e("ImageUploadSocket", "imageupload socket writeDirect nothing");
            return false;
        } else {
            long now = System.currentTimeMillis();
            // 20분 이상 쉬었다가 보내는 경우 타임아웃을 짧게 잡는다
            if (this.lastActivityTime > 0L && now - this.lastActivityTime >= 1200000L) {
                // Example: a send exactly 1,200,000 ms (20 minutes) after the previous one takes
                // this branch and gets 5000.
                ConnectionMonitor.timeoutMillis = 5000;
            } else {
                // The first send after connect or disconnect always lands here, because
                // lastActivityTime is 0 then.
                ConnectionMonitor.timeoutMillis = 7000;
            }

            // Stored only after the check, so the gap is always measured from the previous send.
            this.lastActivityTime = now;
            this.sendQueue.enqueue(task);
            return true;
        }
    }

    /**
     * Returns true once the socket is connected and both threads have been started, and false if
     * the connect or thread setup throws.
     */
    public boolean connect(String host, int port) {
        this.host = host;
        this.port = port;
        this.connected = false;

        try {
            // Resetting to zero makes the first writeImage on the new connection use the 7000 ms
            // timeout.
            this.lastActivityTime = 0L;
            this.lastReceiveTime = 0L;
            if (this.readThread != null) {
                this.readThread.shutdown();
                this.readThread = null;
            }

            if (this.writeThread != null) {
                this.writeThread.shutdown();
                this.writeThread = null;
            }

            Log.d("ImageUploadSocket", "try to imageupload socket connect: " + this.host + " " + this.port);
            InetSocketAddress socketAddress = new InetSocketAddress(this.host, this.port);
            this.socket = new Socket();
            // Linger is off, so close returns without waiting for unsent data; the 20 is ignored
            // when the first argument is false.
            this.socket.setSoLinger(false, 20);
            // connectTimeout is in milliseconds, and under Socket.connect a value of 0 waits
            // without limit; a timeout here ends up in the first catch.
            this.socket.connect(socketAddress, this.connectTimeout);
            // Reader first, then writer; both share the same listener, and as daemons they do not
            // keep the process alive.
            this.readThread = new ImageUploadReader(this);
            this.readThread.setName("UploadReadThread(" + port + ")");
            this.readThread.setListener(this.listener);
            this.readThread.setDaemon(true);
            this.readThread.startOnce();
            this.writeThread = new ImageUploadWriter(this, this.sendQueue);
            this.writeThread.setName("UploadWriteThread(" + port + ")");
            this.writeThread.setListener(this.listener);
            this.writeThread.setDaemon(true);
            this.writeThread.startOnce();

            // 두 쓰레드가 살아날 때까지 최대 3초 대기
            for (int i = 0; i < 30; ++i) {
                Thread.sleep(100L);
                // The loop checks 30 times at 100 ms intervals; if the threads are still not both
                // alive after that, the code below still marks the connection as up.
                if (this.readThread.isAlive() && this.writeThread.isAlive()) {
                    break;
                }
            }

            this.connected = true;
            Log.d("ImageUploadSocket", "success image socket connect");
            return true;
        } catch (SocketTimeoutException e) {
            Log.d("ImageUploadSocket", "Connect:  imageupload SocketTimeoutException");
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.d("ImageUploadSocket", "Connect: imageupload SocketException " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public long getLastActivityTime() {
        return this.lastActivityTime;
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    public long getLastReceiveTime() {
        return this.lastReceiveTime;
    }

    public void setLastReceiveTime(long lastReceiveTime) {
        this.lastReceiveTime = lastReceiveTime;
    }

    public ImageTask getTask() {
        return this.task;
    }

    public void setTask(ImageTask task) {
        this.task = task;
    }

    /**
     * Order: clear the flag, stop the reader and then the writer, then half-close both directions
     * and close the socket. Close errors are swallowed and the field is nulled regardless, so a
     * second call leaves the socket untouched.
     */
    public synchronized void disconnect() {
        this.connected = false;
        if (this.readThread != null) {
            this.readThread.shutdown();
            this.readThread = null;
        }

        if (this.writeThread != null) {
            this.writeThread.shutdown();
            this.writeThread = null;
        }

        this.lastActivityTime = 0L;
        this.lastReceiveTime = 0L;
        if (this.socket != null) {
            try {
                this.socket.shutdownInput();
                this.socket.shutdownOutput();
                this.socket.close();
            } catch (Exception ignored) {
            } finally {
                this.socket = null;
            }
        }

    }

    /**
     * Drops only the per-transfer state, under the same lock as disconnect; the socket and threads
     * are left as they are.
     */
    public synchronized void reset() {
        this.buffer = null;
        this.data = null;
        this.task = null;
    }

    public void setListener(SocketEventListener listener) {
        this.listener = listener;
    }
}
