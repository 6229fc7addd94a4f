package kr.co.valtalia.common.image;

import java.io.OutputStream;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.log.LogUtil;

/**
 * 단방향 소켓에 Write만 담당하는 스레드. Takes the framed packets SocketConnection.send queues and
 * writes them to the socket in order; a packet whose first attachment is a Long is reported as
 * progress (event 5), a failed write as a lost connection (event 2).
 */
public class WriteThread extends Thread {
	private final String tag = "Socket";

	private MessageQueue sendingQueue = new MessageQueue();
	private SocketConnection owner;
	private OutputStream outputStream;
	private SocketEventListener listener;
	private boolean mStart;

	public boolean mRun;

	public WriteThread(SocketConnection mainThread) {
		this.owner = mainThread;
		try {
			outputStream = owner.getSocket().getOutputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mStart = false;
		mRun = false;
	}

	public void startThread() {
		if (!mStart) {
			mStart = true;
			// Set before the thread runs, so that a send right after connect is not refused.
			mRun = true;
			start();
		}
	}

	public void stopThread() {
		if (mStart) {
			mRun = false;
			if (sendingQueue != null)
				sendingQueue.wakeUp();
			interrupt();
		}
		mStart = false;
		mRun = false;
	}

	public void setListener(SocketEventListener listener) {
		this.listener = listener;
	}

	public MessageQueue getSendingQueue() {
		return sendingQueue;
	}

	@Override
	public void run() {
		boolean needDisconnect = false;
		while (!Thread.currentThread().isInterrupted() && mRun) {
			Packet packet = (Packet) sendingQueue.take();
			if (packet == null)
				continue;
			try {
				ByteBuffer buffer = packet.getByteBuffer();
				outputStream.write(buffer.array(), buffer.position(), buffer.remaining());
				outputStream.flush();
				owner.setLastWriteTime(System.currentTimeMillis());
			} catch (Exception e) {
				LogUtil.logError(tag, "Cmd Socket Write: (message=" + e.getMessage() + ")");
				needDisconnect = mRun;
				break;
			}
			Object[] attachments = packet.getAttachments();
			if (listener != null && attachments != null && attachments.length > 0 && attachments[0] instanceof Long)
				listener.onEvent(5, packet, attachments);
		}

		mRun = false;
		if (sendingQueue != null) {
			sendingQueue.release();
			sendingQueue = null;
		}

		if (needDisconnect && owner.isConnected()) {
			try {
				owner.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.logDebug(tag, "Write: notify disconnected");
			if (listener != null)
				listener.onEvent(2, null);
		}
	}
}
