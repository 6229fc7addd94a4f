/*
 * Sends queued image tasks over the upload socket on its own thread. run takes each ImageTask from
 * the ImageTaskQueue and records it as the session's current task, so ImageUploadReader can route
 * replies and failures to it. It then calls send, which has the task write itself to an
 * ImageOutputStream and reports success through the task's callback. A failed send ends the
 * thread, and if the session is still connected it is disconnected and the listener gets event 2.
 * The completed flag on each task keeps onFailure from firing more than once across send,
 * notifyError and the reader.
 */
package kr.co.valtalia.common.image.upload;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.SocketEventListener;
import kr.co.valtalia.common.image.io.ImageOutputStream;
import kr.co.valtalia.common.image.task.ImageTask;
import kr.co.valtalia.common.image.queue.ImageTaskQueue;

public class ImageUploadWriter extends Thread {
    private ImageUploadSocket session;
    private ImageOutputStream outputStream = null;
    private ByteBuffer byteBuffer;
    private byte[] readBuffer;
    public final String logTag = "ImgUploadSocket";
    private ImageTaskQueue taskQueue;
    private SocketEventListener listener;
    public boolean running;
    private boolean started;
    private ImageTask currentTask;

    public ImageUploadWriter(ImageUploadSocket session, ImageTaskQueue queue) {
        this.session = session;
        Socket socket = session.getSocket();
        this.taskQueue = queue;

        try {
            this.outputStream = new ImageOutputStream(socket.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.started = false;
        this.running = false;
    }

    public void startOnce() {
        if (!this.started) {
            this.started = true;
            start();
        }
    }

    public void shutdown() {
        // running is cleared before the queue is woken and the thread interrupted, so the loop
        // ends at its next test instead of taking another task.
        this.running = false;

        if (this.started) {
            if (this.taskQueue != null) {
                this.taskQueue.wakeUp();
            }
            interrupt();
        }
        this.started = false;
    }

    public void release() {
        if (this.outputStream != null) {
            try {
                this.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.taskQueue != null) {
            this.taskQueue = null;
        }
        if (this.currentTask != null) {
            this.currentTask = null;
        }
        if (this.byteBuffer != null) {
            this.byteBuffer.clear();
            this.byteBuffer = null;
        }
        if (this.readBuffer != null) {
            this.readBuffer = null;
        }
    }

    public void setListener(SocketEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.currentTask = null;
        this.running = true;
        boolean isConnectionLost = false;
        while ((!Thread.currentThread().isInterrupted()) && (this.running)) {
            try {
                this.currentTask = ((ImageTask) this.taskQueue.dequeue());
                // setTask is called even with null, so the session does not keep the previous task
                // between dequeues; a null task just loops back to the running test.
                this.session.setTask(this.currentTask);

                if (this.currentTask == null) {
                    continue;
                }
                if (this.currentTask.getPacket() != null) {
                    Log.d("ImgUploadSocket", "SendImageMsg : " + this.currentTask.getPacket().getFileName());
                    Log.d("ImgUploadSocket", "SendImageSize : " + this.currentTask.getSize());
                }

                // send returns true for a written task even when write returned false and no
                // onSuccess was sent. false means an exception or an already-completed task, and
                // either one stops the thread.
                if (send(this.currentTask))
                    continue;
                notifyError(this.currentTask);
                // a failed send only counts as a lost connection while still running
                isConnectionLost = this.running;

                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        this.running = false;
        release();

        // Event 2 tells a listener such as ConnectionMonitor that the sending side dropped; it is
        // skipped when the session is already disconnected.
        if (isConnectionLost && this.session.isConnected()) {
            try {
                this.session.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.listener.onEvent(2, null, new Object[0]);
        }
    }

    public boolean send(ImageTask imageTask) {
        long extraValue = 0L;
        // extraValue is the Long or Integer in extras[0] widened to long, else 0; it is the value
        // passed to each callback for this task.
        if ((imageTask.extras != null) && (imageTask.extras.length > 0)) {
            if ((imageTask.extras[0] instanceof Long)) {
                extraValue = (Long) this.currentTask.extras[0];
            } else if ((imageTask.extras[0] instanceof Integer)) {
                extraValue = ((Integer) this.currentTask.extras[0]).intValue();
            }

        }

        boolean result;
        try {
            // A completed task is not written again; returning false makes run stop as if the
            // write had failed.
            if (imageTask.completed)
                return false;

            result = imageTask.write(this.outputStream, this, imageTask, extraValue);
        } catch (Exception e) {
            e.printStackTrace();

            // onFailure fires only if nothing has completed the task yet. completed is then set,
            // so notifyError, which run calls next, stays silent.
            if ((imageTask.callback != null) && (!imageTask.completed)) {
                imageTask.callback.onFailure(extraValue);

                imageTask.completed = true;
            }
            return false;
        }

        if ((imageTask.callback != null) && (result)) {
            imageTask.callback.onSuccess(extraValue);
        }
        return true;
    }

    /**
     * Reports failure for a task that send has not already failed, using the same extras rule; a
     * task without a callback is left incomplete.
     */
    private void notifyError(ImageTask imageTask) {
        if (imageTask != null) {
            long extraValue = 0L;

            if ((imageTask.extras != null) && (imageTask.extras.length > 0)) {
                if ((imageTask.extras[0] instanceof Long)) {
                    extraValue = (Long) imageTask.extras[0];
                } else if ((imageTask.extras[0] instanceof Integer)) {
                    extraValue = ((Integer) imageTask.extras[0]).intValue();
                }
            }

            if ((imageTask.callback != null) && (!imageTask.completed)) {
                imageTask.callback.onFailure(extraValue);

                imageTask.completed = true;
            }
        }
    }

    public boolean isRunning() {
        return this.running;
    }
}
