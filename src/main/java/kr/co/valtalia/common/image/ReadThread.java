/*
 * Receives framed packets from the connection's socket on its own thread and hands them to a queue
 * that SocketConnection.receive drains. Each frame is an 8-byte little-endian length followed by
 * that many bytes: HeaderReader collects the length and PacketReader the body. decodePacket then
 * either queues the body unchanged, or decodes everything after its first 4 bytes with
 * NativeEncoder and queues the result. The loop ends on end of stream, a framing or decode
 * failure, or stopThread. If it ended while still meant to run, the owner is disconnected and the
 * listener is told with event 1.
 */
package kr.co.valtalia.common.image;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.log.LogUtil;
import kr.co.valtalia.common.jni.NativeEncoder;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

/**
 * 단방향 소켓에 Read만 담당하는 스레드.
 */
public class ReadThread extends Thread {
	private final String					tag = "Socket";

	/**
	 * Largest frame length accepted is 2097152 + 128 = 2097280 bytes; a longer prefix ends the
	 * read loop.
	 */
	private static final long				MAX_PACKET_SIZE = 2097152 + 128;

	private MessageQueue					receiveQueue = new MessageQueue();
	private HeaderReader					headerReader = new HeaderReader();
	private PacketReader					packetReader = new PacketReader();
	private Object						lock = new Object();
	public NativeEncoder                    encoder = new NativeEncoder();

	private byte[]							decodeBuffer = new byte[2048];

	private int 							bufferIndex = 0;
	private int 							poolSize = 2;
	/**
	 * Slots that allocPacket rotates through; a slot's packet is reused only when it is present
	 * and large enough.
	 */
	private Packet[]						bufferPool = new Packet[poolSize];
	private SocketConnection owner;
	private Socket						socket;
	private InputStream 			inputStream;
	private byte[]					readBytes;
	private ByteBuffer 			readBuffer;
	private SocketEventListener listener;
	private boolean						mStart;

	public boolean							mRun;

	/**
	 * The owner's socket must already be connected and its send buffers must exist, because this
	 * thread reads into owner.sendBuffer through the shared sendByteBuffer view.
	 */
	public ReadThread(SocketConnection mainThread) {
		this.owner = mainThread;
		socket = owner.getSocket();

		try {
			inputStream = socket.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}

		readBytes = owner.sendBuffer;
		readBuffer = owner.sendByteBuffer;
		mStart = false;
		mRun = false;
	}

	public void startThread() {
		if (!mStart) {
			mStart = true;
			start();
		}
	}

	/**
	 * Wakes any thread blocked in take on the receive queue and interrupts this thread. Clearing
	 * mRun tells run that the stop was requested, so it skips disconnecting the owner.
	 */
	public void stopThread() {
		if (mStart) {
			if (receiveQueue != null)
				receiveQueue.wakeUp();
			interrupt();
		}
		mStart = false;
		mRun = false;
	}

	public void setListener(SocketEventListener listener) {
		this.listener = listener;
	}

	public MessageQueue getReceiveQueue() {
		return receiveQueue;
	}

	/**
	 * Besides closing the stream, releasing the receive queue makes any receive call blocked on it
	 * return null.
	 */
	public void closeStreams() {
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (receiveQueue != null) {
			receiveQueue.release();
			receiveQueue = null;
		}
		if (readBuffer != null) {
			readBuffer.clear();
			readBuffer = null;
		}
		if (readBytes != null)
			readBytes = null;
		if (headerReader != null)
			headerReader = null;

		if (lock != null)
			lock = null;
	}

	@Override
	public void run() {
		mRun = true;
		// Set only when reading failed while mRun was still true, so a stop made through
		// stopThread neither disconnects the owner nor notifies the listener.
		boolean needDisconnet = false;
		headerReader.reset();
		packetReader.reset();
		while (!Thread.currentThread().isInterrupted() && mRun) {
			try {
				if (readRawData() < 0) {
					LogUtil.logError(tag, "Cmd Socket Read: Failed to readRawData");
					if (mRun) // socket.shutdownInput() 등으로 stop 했을때
						needDisconnet = true;
					break;
				}
			} catch (Exception e) {
				String message = "SocketException";
				if (e != null && e.getMessage() != null) {
					message = e.getMessage();
				}
				LogUtil.logError(tag, "Cmd Socket Read: (message=" + message + ")");
				if (mRun)
					needDisconnet = true;
				break;
			}
		}
		
		mRun = false;
		closeStreams();
		
		// Event 1 with a null packet reports the lost connection after the socket is closed; the
		// listener must have been set before connect.
		if (needDisconnet && owner.isConnected()) {
			try {
				owner.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.logDebug(tag, "Read: notify disconnected");
			listener.onEvent(1, null);
		}
	}

	private int readRawData() throws IOException //Accept했을때 들어오는 Data들(접속과 해제, Header, 등등)에 대한 데이터를 넣어줌
	{
		boolean is_filled = false;
		int readLength = 0;
		int currentReadSize = 0;
		int toReadTotal = 0;

		// Body mode: a length is known and the packet is still short, so the thread reads straight
		// into the packet's array at its current position, asking only for the bytes still
		// missing. For example, with length 5000 and 1460 bytes held, it requests 3540.
		if (headerReader.hasHeader() && !packetReader.isComplete())
		{
			is_filled = true;
			currentReadSize = (int)headerReader.getHeader();
			readLength = packetReader.getPacket().getByteBuffer().position();
			toReadTotal = (int) headerReader.getHeader();
			int toRead = toReadTotal - readLength;
			readLength = inputStream.read(packetReader.getPacket().getData(), readLength, toRead);
			if (readLength >= 0)
			{
				// Reading into the array bypasses the ByteBuffer, so its position is moved forward
				// by hand before advance checks for completion.
				packetReader.getPacket().getByteBuffer().position(readLength + packetReader.getPacket().getByteBuffer().position());
				packetReader.advance((int) headerReader.getHeader());
			}
		}
		else
		{
			is_filled = false;
			// Header mode: reads up to 1460 bytes into the shared buffer, which may hold a length
			// prefix, one or more bodies and the start of the next frame.
			readLength = inputStream.read(readBytes, 0, 1460);
		}

		// Recorded before the result is checked, so even end of stream updates the last read time.
		owner.setLastReadTime(System.currentTimeMillis());

		if (readLength < 0)
		{
			headerReader.reset();
			packetReader.reset();
			return -1;
		}
		else
		{
			DebugLog.print("<"+ readLength +">+" );

			if( is_filled == true )
			{
				if (packetReader.isComplete())
				{
					if( -1 == decodePacket(new int[1], currentReadSize))
					{
						readBuffer.clear();

						return -1;
					}

					readBuffer.clear();
				}
			}
			else
			{
				if( readLength <= readBuffer.limit() ) //받아온 데이터가 전송될 최대 사이즈보다 작은 경우
				{
					readBuffer.position(0);
					readBuffer.limit(readLength);
					// Each pass consumes header bytes, body bytes or both, and decodes any
					// completed packet, so several small frames in one read are all queued.
					while (readBuffer.hasRemaining())
					{
						if (!headerReader.hasHeader())
						{
							//NOTE: struct{ ant + short + int } 헤더의 최대 크기만큼 일단 받음. 이때, 받아온 데이터가 헤더의 최대 사이즈에 도달할 때까지 readLength의 크기가 hasRemain() = true 이므로 계속해서 이 문단에 머물게 된다. (hasRemaining 의 리턴값은 readBuffer에 읽을 데이터가 남아있을 경우 true , 아닐경우 false 임.)
							int headerStart = readBuffer.position();
							headerReader.readFrom(readBuffer);
							// No bytes taken and still no header means the prefix was complete but
							// not positive, so the loop could never advance; the read fails
							// instead.
							if( !headerReader.hasHeader() && readBuffer.position() == headerStart )
							{
								headerReader.reset();
								packetReader.reset();
								readBuffer.clear();
								return -1;
							}
							if( headerReader.hasHeader() )
							{
								if( headerReader.getHeader() > MAX_PACKET_SIZE )
								{
									LogUtil.logError(tag, "Cmd Socket Read: invalid packet length " + headerReader.getHeader());
									headerReader.reset();
									packetReader.reset();
									readBuffer.clear();
									return -1;
								}
								currentReadSize = (int)headerReader.getHeader();
								packetReader.setPacket(allocPacket(currentReadSize));
							}
						}
						//NOTE: 헤더의 최대 사이즈만큼 받았다면, 실제 받아온 데이터 들어감.
						if (headerReader.hasHeader()) //헤더 정상성 유무 : true 면 정상 
						{
							currentReadSize = (int)headerReader.getHeader(); //0 이상의 값
							
							if (!packetReader.isComplete())
								packetReader.readFrom(readBuffer, (int)headerReader.getHeader());
						}
						//NOTE: 실제 데이터 저장 완료
						if (packetReader.isComplete())
						{
							if( -1 == decodePacket(new int[1], currentReadSize))
							{
								readBuffer.clear();

								return -1;
							}
							currentReadSize = 0;
						}
					}//while (readBuffer.hasRemaining())
					readBuffer.clear();
				}
				else
				{
					//읽은 크기가 버퍼 크기를 넘으면 처리하지 않음.
					headerReader.reset();
					packetReader.reset();
					return -1;
				}
			}
		}

		return readLength;
	}

	/**
	 * Reads the packet's Header2 to get its key kind. Kind 0 is rejected and kind 3 is queued
	 * unchanged; kind 1 is decoded with the app's secretKey and any other kind with its
	 * sessionKey. Decoding keeps the first 4 bytes as they are, decodes the rest, then replaces
	 * the packet with a new one of decoded size + 4. Every path resets both readers so the next
	 * frame starts with a fresh length prefix. A result of -1 makes readRawData fail.
	 */
	private int decodePacket(int[] dec_size, int last_read_size) //int형 배열변수 dec_size : 받은 데이터 크기를 전달해줌
	{
		int decodeLen = 0;
		dec_size[0] = 0;

		Header2 header = new Header2();
		header.loadFrom(packetReader);

		//NOTE: 패킷 길이 확인
		int keyKind = ProtocolMessage.getKeyKind(header);

		switch (keyKind) {
			case 0: {
				Log.e(tag, "Failed to decode in sock / ReadThreadUnit decSize = 0");

				headerReader.reset();
				packetReader.reset();

				return -1;
			}
			case 3: {

				if (header.type == 24 && MemberApp.debugEnabled) {
					owner.heartbeatDumper.dump("Ping <Res>", "");
				}
				receiveQueue.put(packetReader.getPacket());

				headerReader.reset();
				packetReader.reset();
				return 0;
			}

			default: {

				byte[] readDataBuffer = packetReader.getPacket().getData();

				// Example: a 3000-byte packet against the 2048-byte buffer grows it to 3128 bytes.
				if (last_read_size + 128 >= decodeBuffer.length) {
					decodeBuffer = null;
					decodeBuffer = new byte[last_read_size + 128];
				}

				System.arraycopy(readDataBuffer, 0, decodeBuffer, 0, 4);

				if (1 == keyKind) {

					decodeLen = encoder.Decode2(MemberApp.getInstance().secretKey, readDataBuffer, 4, last_read_size - 4, decodeBuffer, 4, decodeBuffer.length - 4, dec_size);
				} else {
					if (MemberApp.getInstance().sessionKey == null) {

						Log.e(tag, "Failed to decode in sock / ReadThreadUnit It's a second key But no encryptionKey");

						headerReader.reset();
						packetReader.reset();

						return -1;
					} else {

						decodeLen = encoder.Decode2(MemberApp.getInstance().sessionKey, readDataBuffer, 4, last_read_size - 4, decodeBuffer, 4, decodeBuffer.length - 4, dec_size);
					}
				}

				if (decodeLen == 0) {
					Log.e(tag, "Failed to decode in sock / ReadThreadUnit decSize = 0");

					if (MemberApp.debugEnabled) {

					}

					headerReader.reset();
					packetReader.reset();

					return -1;
				} else if (dec_size[0] > 2097152) {
					Log.e(tag, "Failed to decode in sock / ReadThreadUnit decSize = " + dec_size[0]);

					if (MemberApp.debugEnabled) {

					}

					headerReader.reset();
					packetReader.reset();

					return -1;
				}

				try {
					// The decoded bytes are copied into a new Packet of exactly dec_size + 4
					// bytes, which becomes the queued item.
					packetReader.setPacket(new Packet(dec_size[0] + 4));
					System.arraycopy(decodeBuffer, 0, packetReader.getPacket().getData(), 0, dec_size[0] + 4);
				} catch (OutOfMemoryError err) {
					StringBuffer log = new StringBuffer();
					log.append("OutOfMemoryError \n");
					log.append("ReadThreadUnit => rawPacketData.setWrapByteBuffer(...) \n");
					log.append("Request Memory Size:" + (dec_size[0] + 4) + "\n");
					log.append("Header Type:" + header.type + "\n");
					StackTraceElement[] stackArray = err.getStackTrace();
					if (stackArray != null) {
						for (StackTraceElement element : stackArray) {
							log.append(element.toString()).append("\n");
						}
					}

					Log.e(tag, log.toString());

					// Thrown as an Error, which run's catch of Exception does not catch, so it
					// ends the thread.
					throw new Error(log.toString());
				}
			}
		}

		receiveQueue.put(packetReader.getPacket());
		headerReader.reset();
		packetReader.reset();

		return 0;
	}

	/**
	 * Cycles bufferIndex over the pool slots. It returns a slot's packet if that packet holds at
	 * least iReadSize bytes, otherwise a new Packet of exactly iReadSize. iReadSize must be at
	 * least 1, which the positive-length check in readRawData ensures. The buffer is cleared so
	 * filling starts at 0.
	 */
	private Packet allocPacket(int iReadSize)
	{
		if( bufferIndex >= bufferPool.length )
		{
			bufferIndex = 0;
		}

		Packet packet = bufferPool[bufferIndex];

		if( packet == null )
		{
			packet = new Packet( iReadSize );
		}
		else if( packet.getData().length < iReadSize )
		{
			packet = new Packet( iReadSize );
		}


		++bufferIndex;
		packet.getData()[iReadSize-1] = 0;
		packet.getByteBuffer().clear();

		return packet;
	}
}
