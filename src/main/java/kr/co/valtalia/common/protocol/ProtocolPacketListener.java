/*
 * Runs a receive thread that takes packets from a SocketConnection, reads each head with a shared
 * ProtocolMessage and hands the buffer to a PacketParser bound to the app's protocol object. Every
 * decoded message is added to PacketHistory and dispatched through the app's listener registry by
 * header and sequence number. Bundled packets are split with PacketReader, and each part is
 * decrypted with the session key before parsing; ping packets are only logged. The loop ends when
 * receive returns null, the connection drops or running is cleared.
 */
package kr.co.valtalia.common.protocol;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Hashtable;

import kr.co.valtalia.common.image.ByteOrderConfig;
import kr.co.valtalia.common.image.Packet;
import kr.co.valtalia.common.image.SocketConnection;
import kr.co.valtalia.common.jni.NativeEncoder;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

/**
 * Thread that reads received packets from the socket connection
 * and dispatches the decoded messages.
 */
public class ProtocolPacketListener extends Thread {
	private boolean running = false;
	private MemberApp app;
	private final String tag = "ProtocolPacketListener";
	private SocketConnection queue;
	private PacketParser decoder;
	private ProtocolCommand context;
	private PacketHistory settings;
	private Hashtable packetTable;
	private ProtocolMessage protocolMessage;
		
	/**
	 * Creates the listener.
	 * 
	 * @param responsQueue
	 *            the connection the received packets are read from
	 */
	public ProtocolPacketListener(SocketConnection responsQueue) {
		queue = responsQueue;
		init();
	}

	/**
	 * Initializes the packet table and the decoder.
	 */
	private void init() {
		packetTable = new Hashtable<>();
		app = MemberApp.getInstance();
		context = app.protocol;
		decoder = new PacketParser();
		decoder.setDecoder(context);
		settings = PacketHistory.getInstance();
	}

	/**
	 * Starts the listener thread.
	 */
	public void startListening() {
		// The running flag keeps start() from being called a second time while the thread runs.
		if (running)
			return;
		running = true;
		start();
	}

	/**
	 * Stops the listener thread.
	 */
	public void stopListening() {
		// Clearing running makes the loop stop at its next top-of-loop check; the interrupt is
		// sent only while the flag was set.
		if (running)
			interrupt();
		running = false;
	}

	/**
	 * Clears the pending packet table.
	 */
	public void clearPending() {
		packetTable.clear();
	}

	/**
	 * Listens for responses from the Protocol server
	 */
	public void run() {
		Log.i(tag, "ProtocolPacketListener Thread Start");
		
		protocolMessage = new ProtocolMessage();
		ByteBuffer bBuffer = null;
		Packet tm;
		PacketInfo pInfo = new PacketInfo();
		Header2 packetHeader;
		int packetType;
		int packetFlag;
		
		// Each pass handles one received packet; pInfo is reset at the end so no head fields carry
		// over.
		while (running) {
			tm = (Packet) queue.receive();
			if (tm == null) {
				break;
			}
			if (!queue.isConnected()) {
				break;
			}
			if (tm == null) {
				continue;
			}
			bBuffer = tm.getByteBuffer();
			if (bBuffer != null) {

				// parseHeader leaves bBuffer cleared back to position 0, so the decoder parses the
				// whole packet, head included.
				packetHeader = parseHeader(pInfo, bBuffer); // 타입 Header2
				packetType = packetHeader.category; // 타입 Header2
				packetFlag = packetHeader.type; // 타입 Header2

				if (packetType == 0x0002) {
					switch(packetFlag){
					case 0x0016:
						// 묶음 패킷을 하나씩 복호화하여 처리
						PacketReader pReader = new PacketReader(decoder.decode(packetHeader, bBuffer));
						// Each part is a size-prefixed encrypted block; a null buffer ends the
						// bundle, and a part that fails to decrypt is skipped.
						while(pReader.hasMore()){
							ByteBuffer pBuffer = pReader.readBuffer();
							int plength = pReader.readSize();
							if(pBuffer==null){break;}
							ByteBuffer rBuffer = decodePacket(pBuffer,plength);
							if(rBuffer==null){continue;}
							Header2 rPacketHeader = parseHeader(pInfo, rBuffer);
							ProtocolMessage message = decoder.decode(rPacketHeader, rBuffer);
							if(message != null){
								settings.add(message);
								app.listenerRegistry.dispatch(message.header, message.sequenceNumber);
							}
							// Resets the shared head fields between parts.
							pInfo.reset();
						}
						
						break;
					case 0x0018:
						if (!MemberApp.silent) Log.d("Ping", "Socket Ping Receved");
						break;
					default:
						ProtocolMessage message = decoder.decode(packetHeader, bBuffer);
						if (message != null) {
							settings.add(message);
							app.listenerRegistry.dispatch(message.header, message.sequenceNumber);
						}
					}
				} else if (packetType == 0x0004) {
					ProtocolMessage message = decoder.decode(packetHeader, bBuffer);
					if (message != null) {
						settings.add(message);
						app.listenerRegistry.dispatch(message.header, message.sequenceNumber);
					}
				} else {
					ProtocolMessage message = decoder.decode(packetHeader, bBuffer);
					if (message != null) {
						settings.add(message);
						app.listenerRegistry.dispatch(message.header, message.sequenceNumber);
					}
				}
			}
			pInfo.reset();
		}
		protocolMessage = null;
		if (!MemberApp.silent)
			Log.i(tag, "## Protocol Listen Thread Kill ##");
	}
	/**
	 * Skips the part's leading int and takes the next plength - 4 bytes as encrypted input. They
	 * are decrypted with the session key into tempByte from index 4, after a copy of the backing
	 * array's first four bytes. Returns null when no session key is set or Decode2 returns 0.
	 * Example: plength 100 reads 96 encrypted bytes into a 228-byte output array.
	 */
	private ByteBuffer decodePacket(ByteBuffer pBuffer, int plength){
		NativeEncoder decoder = new NativeEncoder();
		
		pBuffer.getInt();
		int[] bLength = {0};
		byte[] outKey = new byte[plength-4];
		pBuffer.get(outKey, 0, plength-4);
		
		byte[] tempByte = new byte[plength + 128];
		System.arraycopy(pBuffer.array(), 0, tempByte, 0, 4);
		
		if(MemberApp.getInstance().sessionKey == null){
			return null;
		}else if (decoder.Decode2(MemberApp.getInstance().sessionKey, outKey, 0, outKey.length, tempByte, 4, tempByte.length - 4, bLength) == 0) {
			if (!MemberApp.silent)
				Log.d("MemberApp", "MergePacket Failed");
			return null;
		} else {
			
			return ByteBuffer.wrap(tempByte).order(ByteOrderConfig.order);
		}
	}

	/**
	 * Reads the head into packetInfo through the shared protocolMessage, so the returned Header2
	 * is protocolMessage's header object and the next call overwrites it. Then clears bBuffer,
	 * resetting position to 0 and limit to capacity.
	 */
	private Header2 parseHeader(PacketInfo packetInfo, ByteBuffer bBuffer) {
		protocolMessage.readInfo(packetInfo, bBuffer, bBuffer.limit());
		
		if (!MemberApp.silent)
			Log.d (tag, "Received Packet // Packet Name : [[" + ProtocolMessage.getPacketName(protocolMessage.header)
				+ "]] Packet Type : " + packetInfo.header // 타입 Header2
				+ " Packet Size : " + packetInfo.size + " Packet OriginalSize : " + packetInfo.originalSize);

		bBuffer.clear();

		return packetInfo.header; // 타입 Header2
	}
	
	/**
	 * Setting the flag without an interrupt takes effect when the loop next checks it.
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}
}
