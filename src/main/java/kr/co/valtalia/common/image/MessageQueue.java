/*
 * Blocking FIFO handoff between a producer thread and a consumer thread. put appends and wakes one
 * waiter, and take removes the oldest item. release empties the queue and wakes every waiter so
 * that blocked takers return null.
 */
package kr.co.valtalia.common.image;

import java.util.LinkedList;

public class MessageQueue {


	private LinkedList queue;
	private Object lock;


	//////////////////////////////////////////////////////////////////////////
	// NOTE: public
	// NOTE: Constructor
	//////////////////////////////////////////////////////////////////////////
	public MessageQueue() {
		queue = new LinkedList();
		lock = new Object();
	}

	//////////////////////////////////////////////////////////////////////////
	// NOTE: public
	// NOTE: method
	//////////////////////////////////////////////////////////////////////////
	public void release() {
		Object l = lock;
		synchronized (l) {
			clear();

			// Nulling queue and lock makes later take calls return null and wakeUp calls do
			// nothing, instead of blocking.
			queue = null;
			lock = null;
			l.notifyAll();
		}
	}

	public void clear() {
		synchronized (lock) {
			if (queue != null)
				queue.clear();
		}
	}

	public void wakeUp() {
		if (lock != null) {
			synchronized (lock) {
				if (lock != null)
					lock.notify();
			}
		}
	}

	public void put(Object o) {
		synchronized (lock) {
			queue.addLast(o);
			if (lock != null)
				lock.notify();
		}
	}

	/**
	 * Waits at most once, so a wakeUp, release or interrupt with nothing queued returns null.
	 * Items are cast to Packet, so only Packet instances may be put.
	 */
	public Object take() {
		Packet object = null;
		Object l = lock;
		if (l != null) {
			synchronized (l) {
				if (queue != null && queue.isEmpty())
					try {
						if (lock != null)
							lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				if (queue != null && !queue.isEmpty())
					object = (Packet) queue.removeFirst();
			}
		}

		return object;
	}

}
