package kr.co.valtalia.common.image.queue;

import java.util.LinkedList;

import kr.co.valtalia.common.image.task.ImageTask;

/**
 * Queue between ImageUploadSocket and its writer thread. dequeue waits until a task arrives or
 * wakeUp is called, and then returns null if the queue is still empty.
 */
public class ImageTaskQueue {

	private final LinkedList<ImageTask> queue = new LinkedList<ImageTask>();

	public void enqueue(ImageTask task) {
		synchronized (queue) {
			queue.addLast(task);
			queue.notify();
		}
	}

	public Object dequeue() {
		synchronized (queue) {
			if (queue.isEmpty()) {
				try {
					queue.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return queue.isEmpty() ? null : queue.removeFirst();
		}
	}

	public void wakeUp() {
		synchronized (queue) {
			queue.notifyAll();
		}
	}
}
