/*
 * Owns one TCP connection and its reader and writer threads. connect opens the socket and starts a
 * ReadThread and a WriteThread. send turns a message buffer into an outgoing frame, an 8-byte
 * little-endian length followed by the bytes, and queues it for the writer. Everything after the
 * first 4 bytes is encoded unless the header's key kind is 3. receive blocks on the reader's
 * queue. disconnect stops both threads, closes the socket and clears the app's session key. The
 * listener and the send buffers, which each ReadThread uses as its read area, must be in place
 * before connect.
 */
package kr.co.valtalia.common.image;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.debug.HeartbeatDumper;
import kr.co.valtalia.common.log.LogUtil;
import kr.co.valtalia.common.jni.NativeEncoder;
import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

public class SocketConnection {

	private final String tag = "Socket";

	private Socket socket;
	public HeartbeatDumper heartbeatDumper;
	private ReadThread readThread;
	private WriteThread writeThread;
	private SocketEventListener listener;
	private String host;
	private int port;
	private boolean connected = false;
	private NetworkManager manager;
	/**
	 * Milliseconds allowed for the TCP connect before a SocketTimeoutException.
	 */
	private int connectTimeout = 10000;
	public MemberApp memberApp;
	public byte sendBuffer[];
	public ByteBuffer sendByteBuffer;
	private long lastWriteTime = 0;
	private long lastReadTime = 0;
	/**
	 * Scratch space for encoding, grown to totalLength + 128 when a message would not fit.
	 */
	private byte[] encodeBuffer = new byte[2048];


	//////////////////////////////////////////////////////////////////////////
	// NOTE: public
	// NOTE: Constructor
	//////////////////////////////////////////////////////////////////////////
	public SocketConnection(NetworkManager manager) {

		this.manager = manager;

		if (MemberApp.debugEnabled)
			heartbeatDumper = new HeartbeatDumper("HeartBeatDump");

		initBuffers();

		memberApp = MemberApp.getInstance();
	}

	//////////////////////////////////////////////////////////////////////////
	// NOTE: public
	// NOTE: method
	//////////////////////////////////////////////////////////////////////////
	public Socket getSocket() {
		return socket;
	}

	public boolean isConnected() {
		synchronized (this) {
			return connected;
		}
	}

	/**
	 * 소켓으로 전송
	 */
	public synchronized boolean send(ByteBuffer byteBuffer, Object... vars) {

		// Returns true only when a frame was queued for the writer. It returns false when the
		// buffer is empty, the writer is missing or not running, the key kind is 0, a needed
		// session key is absent, encoding yields 0 bytes, or the writer's queue is gone.
		boolean bResult = false;
		final WriteThread writeThread = this.writeThread;

		if (!byteBuffer.hasRemaining() || writeThread == null) {

			LogUtil.logError(tag, "writeDirect nothing");

		} else {

			Header2 header = new Header2();
			header.readAt(byteBuffer);

            long curTime = System.currentTimeMillis();
			short usFullType = header.type;
			// The heartbeat timeout is 10000 ms after sending type 17 or 15 and 5000 ms after any
			// other type. It is cut to 3000 ms when the previous send was at least 1200000 ms (20
			// minutes) earlier; for example, type 15 after 25 idle minutes gives 3000.
			if (usFullType != 17 && usFullType != 15) {
				NetworkManager.heartbeatTimeout = 5000;
			} else {
				NetworkManager.heartbeatTimeout = 10000;
			}

			if (usFullType == 23) {
				String debug = "writeUnit null=" + ((writeThread == null) ? "true" : "false")
						+ ", writeUnit.mRun is " + writeThread.mRun;

				if (MemberApp.debugEnabled) {
					heartbeatDumper.dump("Ping 2<SocketThreadUnit>", debug);
				}
			}

			if (lastWriteTime > 0 && curTime - lastWriteTime >= 1200000L) {
				NetworkManager.heartbeatTimeout = 3000;
			}

			lastWriteTime = curTime;

			if (!writeThread.mRun) {

				LogUtil.logError(tag, "WriteThreadUnit not running");
				if (byteBuffer.remaining() >= 4)
					LogUtil.logError(tag, "Faied to Send, (Type)" + usFullType);

			} else {

				// bResult marks a successful encode; kind 3 leaves it false, so the raw buffer is
				// framed unchanged below.
				int keyKind = ProtocolMessage.getKeyKind(header);
				int encSize = 0;


				if (keyKind == 0) {
					bResult = false;
				} else {
					if (3 != keyKind) {

						// Reads remaining() bytes starting at index 0 of the backing array, so the
						// message must begin at the array's first byte.
						byte[] rawBytes = byteBuffer.array();
						int totalLength = byteBuffer.remaining();

						if (totalLength + 128 >= encodeBuffer.length) {
							encodeBuffer = null;
							encodeBuffer = new byte[totalLength + 128];
						}

						// The first 4 bytes are copied unencoded, and the encoder writes its
						// output after them.
						System.arraycopy(rawBytes, 0, encodeBuffer, 0, 4);

						NativeEncoder encoder = new NativeEncoder();

						if (1 == keyKind) {
							encSize = encoder.Encode2(memberApp.secretKey, rawBytes, 4,
									totalLength - 4, encodeBuffer, 4,
									encodeBuffer.length - 4);
						} else {
							if (memberApp.sessionKey == null) {
								if (MemberApp.debugEnabled) {

								}

								return false;
							} else {
								if (!MemberApp.silent)
									Log.d("MemberApp", memberApp.sessionKey + " Encode2");

								encSize = encoder.Encode2(memberApp.sessionKey, rawBytes, 4,
										totalLength - 4, encodeBuffer, 4,
										encodeBuffer.length - 4);
							}
						}

						if (encSize == 0) {
							Log.e(tag, "Failed to encode in sock / SocketThreadUnit encSize = 0");

							if (MemberApp.debugEnabled) {
								heartbeatDumper.dump("title", "-----------------[NativeEncoder Error]-----------------");
								heartbeatDumper.dump("headerType", String.valueOf(usFullType));
								heartbeatDumper.dump("encSize", String.valueOf(encSize));
								heartbeatDumper.dump("encryptionKey", LogUtil.bytesToString(memberApp.sessionKey));
								heartbeatDumper.dump("originByte", LogUtil.bytesToStringRange(rawBytes, 0, totalLength));
								heartbeatDumper.dump("encodedByte", LogUtil.bytesToStringRange(encodeBuffer, 0, encSize + 4));
							}

							NetworkServiceManager.getInstance().setFeature(10, false);

							return false;
						}

						bResult = true;

					}

					// Frame layout is a long holding encSize + 4, then those bytes. For example,
					// encSize 120 gives a 124-byte body in a 132-byte packet.
					if (bResult) {

						ByteBuffer dataBuffer = ByteBuffer.allocate(encSize + 4);
						dataBuffer.order(ByteOrderConfig.order);
						dataBuffer.put(encodeBuffer, 0, encSize + 4);
						dataBuffer.flip();

						Packet part = new Packet(dataBuffer.remaining() + 8);
						part.getByteBuffer().putLong(dataBuffer.remaining());
						part.getByteBuffer().put(dataBuffer);
						part.getByteBuffer().flip();

						if (vars != null && vars.length > 0) {
							part.setAttachments(vars);
						}

						if (writeThread != null && writeThread.getSendingQueue() != null)
							writeThread.getSendingQueue().put(part);
						else {
							LogUtil.logError(tag, "writeUnit.getSendingQueue() == null");
							return false;
						}

					} else {

						Packet part = new Packet(byteBuffer.remaining() + 8);
						part.getByteBuffer().putLong(byteBuffer.remaining());
						part.getByteBuffer().put(byteBuffer);
						part.getByteBuffer().flip();

						if (vars != null && vars.length > 0) {
							part.setAttachments(vars);
						}

						if (writeThread != null && writeThread.getSendingQueue() != null)
							writeThread.getSendingQueue().put(part);
						else {
							LogUtil.logError(tag, "writeUnit.getSendingQueue() == null");
							return false;
						}

					}

					bResult = true;
				}
			}
		}

		return bResult;
	}

	/**
	 * Blocks until the reader queues a packet. Returns null when there is no reader, its queue was
	 * released, or the wait ended with nothing queued.
	 */
	public Object receive() {
		Object object = null;

		if (readThread != null && readThread.getReceiveQueue() != null) {
			try {
				object = readThread.getReceiveQueue().take();
			} catch (Exception e) {

			}
		}
		return object;
	}
	
	/**
	 * Each new ReadThread takes these as its read area, so they must exist, and must not have been
	 * released, when connect runs.
	 */
	public void initBuffers()
	{
		sendBuffer = new byte[10240];
		sendByteBuffer = ByteBuffer.wrap(sendBuffer);
		sendByteBuffer.order(ByteOrderConfig.order);
	}

	//소켓 접속
	public boolean connect(String ip, int port) {
		host = ip;
		this.port = port;
		connected = false;
		boolean isValidConnected = false;
		
		try {

			this.lastWriteTime = 0;
			this.lastReadTime = 0;

			// Any previous reader and writer are stopped before the new socket is opened.
			if (readThread != null) {
				readThread.stopThread();
				readThread = null;
			}
			if (writeThread != null) {
				writeThread.stopThread();
				writeThread = null;
			}

			LogUtil.logDebug(tag, "try to connect: " + host + " " + port);

			InetSocketAddress addr = new InetSocketAddress(host, port);

			socket = new Socket();
			// Linger is disabled, so close returns at once; the 20-second value applies only when
			// linger is on.
			socket.setSoLinger(false, 20);
			socket.connect(addr, connectTimeout);

			readThread = new ReadThread(this);
			readThread.setPriority(Thread.MAX_PRIORITY);
			readThread.setDaemon(true);
			readThread.setListener(listener);
			readThread.setName("ReadThreadUnit(" + port + ")");
			readThread.startThread();

			writeThread = new WriteThread(this);
			writeThread.setDaemon(true);
			writeThread.setListener(listener);
			writeThread.setName("WriteThreadUnit(" + port + ")");
			writeThread.startThread();

			int count = 0;

			// Waits up to 30 × 100 ms = 3 s for both threads to be alive; connected is then set
			// whether or not both started.
			while (count < 30) {
				Thread.sleep(100);
				if (readThread.isAlive() && writeThread.isAlive()) {
					break;
				}
				count++;
			}


			connected = true;
			isValidConnected = true;
			LogUtil.logDebug(tag, "success socket connect");

		} catch (SocketTimeoutException e) {
			LogUtil.logError(tag, "Connect: " + " SocketTimeoutException");
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.logError(tag, "Connect: " + "SocketException " + e.getMessage());
			e.printStackTrace();
		}
		
		return isValidConnected;
	}

	public long getLastWriteTime() {
		return this.lastWriteTime;
	}

	public void setLastWriteTime(long lastWriteTime) {
		this.lastWriteTime = lastWriteTime;
	}

	public long getLastReadTime() {
		return this.lastReadTime;
	}

	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	/**
	 * stopThread clears the reader's mRun before shutdownInput ends its blocked read, so run
	 * neither calls disconnect again nor raises event 1. Clearing sessionKey makes send reject
	 * messages that need it until a new key is set.
	 */
	public void disconnect() {
		connected = false;
		if (readThread != null) {
			readThread.stopThread();
			readThread = null;
		}
		if (writeThread != null) {
			writeThread.stopThread();
			writeThread = null;
		}

		lastWriteTime = 0;
		lastReadTime = 0;
		
		if (socket != null) {
			try {
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
			} catch (Exception e) {
			} finally {
				socket = null;
			}
		}
		memberApp.sessionKey = null;
	}

	public synchronized void releaseBuffers() {
		sendByteBuffer = null;
		sendBuffer = null;
	}

	public void setListener(SocketEventListener listener) {
		this.listener = listener;
	}

}
