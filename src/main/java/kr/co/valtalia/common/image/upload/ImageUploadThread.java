/*
 * Runs queued ImageUploadWork items one at a time on one daemon thread. enqueue appends under the
 * object's monitor and wakes the loop; run waits while the list is empty, takes the oldest item,
 * and calls send outside the lock so more work can be queued meanwhile. stopWithTimeout discards
 * pending items, clears running and waits up to the given milliseconds for the loop to end; an
 * item already inside send is not interrupted.
 */
package kr.co.valtalia.common.image.upload;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageUploadThread extends Thread {
    private AtomicBoolean running;
    private ArrayList works;
    private AtomicBoolean busy;

    public ImageUploadThread() {
        this.running = new AtomicBoolean(true);
        this.works = new ArrayList();
        this.busy = new AtomicBoolean(false);
        this.setName("ImageUploadThread");
        this.setDaemon(true);
    }

    @Override
    public void run() {
        boolean flag;
        while (running.get()) {
            ImageUploadWork work;
            synchronized (this) {
                flag = running.get();
                if (!flag) {
                    break;
                }
                // Both conditions are rechecked after every wake-up, so spurious wake-ups and an
                // ignored interrupt just resume waiting.
                while (works.isEmpty() && running.get()) {
                    try {
                        wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                flag = running.get();
                if (!flag) {
                    break;
                }
                work = (ImageUploadWork) works.remove(0);
            }
            // A send that throws is only logged, and the loop moves on to the next item.
            try {
                work.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueue(ImageUploadWork work) {
        synchronized (this) {
            works.add(work);
            notify();
        }
    }

    public void shutdown() {
        // Waits at most 1000 ms for run to return.
        this.stopWithTimeout(1000);
    }

    public void stopWithTimeout(int timeout) {
        synchronized (this) {
            works.clear();
            running.set(false);
            notify();
        }

        try {
            this.join((long) timeout);
        } catch (InterruptedException ignored) {
        }

    }
}
