package kr.co.valtalia.common.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import kr.co.sylatra.member.MemberApp;
import kr.co.valtalia.common.jni.NativeEncoder;
import kr.co.valtalia.common.protocol.PacketParser;
import kr.co.valtalia.common.protocol.ProtocolCommand;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.LongPairReply;
import kr.co.valtalia.common.protocol.packet.UserGroupB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wire codec on a real loopback socket: SocketConnection with its read and write threads on the app's side, the
 * test as the peer. Frames are [u64 LE length][u16 type][u16 category][i32 sent][i32 full][u8 deflated]["yKk"][body],
 * all after the first 4 bytes encoded by libenc for the pairs that are not plain.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketCodecTest {

	private MemberApp app;
	private ServerSocket listening;
	private SocketConnection connection;
	private Socket peer;
	private final BlockingQueue<Integer> events = new LinkedBlockingQueue<>();

	@Before
	public void connect() throws Exception {
		app = (MemberApp) RuntimeEnvironment.getApplication();
		app.sessionKey = null;
		listening = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		connection = new SocketConnection(null);
		connection.setListener((state, packet, vars) -> events.add(state));
		assertTrue(connection.connect("127.0.0.1", listening.getLocalPort()));
		peer = listening.accept();
		peer.setSoTimeout(5000);
		app.protocol = new ProtocolCommand();
		app.protocol.setHandler(connection);
	}

	@After
	public void close() throws Exception {
		connection.disconnect();
		peer.close();
		listening.close();
	}

	@Test
	public void keyedFramesGoOutEncodedAndDeflatedAndThePingGoesPlain() throws Exception {
		assertTrue(app.getProtocol().sendNoticeList("first", "", "third"));
		byte[] frame = readFrame();
		assertEquals(11, le(frame).getShort(0));
		assertEquals(129, le(frame).getShort(2));
		byte[] plain = new byte[frame.length];
		System.arraycopy(frame, 0, plain, 0, 4);
		int[] size = new int[1];
		assertEquals(frame.length - 4, new NativeEncoder().Decode2(app.secretKey, frame, 4, frame.length - 4, plain, 4,
				plain.length - 4, size));
		assertEquals(frame.length - 4, size[0]);
		ByteBuffer head = le(plain);
		assertEquals(frame.length, head.getInt(4));
		assertEquals(1, plain[12]);
		assertEquals("yKk", new String(plain, 13, 3, StandardCharsets.US_ASCII));
		Inflater inflater = new Inflater();
		inflater.setInput(plain, 16, plain.length - 16);
		byte[] body = new byte[head.getInt(8) - 16];
		assertEquals(body.length, inflater.inflate(body));
		assertArrayEquals(concat(sb("first"), sb(""), sb("third")), body);

		assertTrue(app.getProtocol().sendPing());
		byte[] ping = readFrame();
		ByteBuffer p = le(ping);
		assertEquals(23, p.getShort(0));
		assertEquals(2, p.getShort(2));
		assertEquals(ping.length, p.getInt(4));
		assertEquals(ping.length, p.getInt(8));
		assertEquals(0, ping[12]);
		assertArrayEquals(sb(""), java.util.Arrays.copyOfRange(ping, 16, ping.length));
	}

	@Test
	public void sessionPairsWaitForTheSessionKey() throws Exception {
		ProtocolStringBuffer json = new ProtocolStringBuffer();
		json.writeString("{}".getBytes());
		app.getProtocol().sendTripleDescriptorSetter(null, json, json, json);
		app.sessionKey = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
		assertTrue(app.getProtocol().sendPing());
		assertEquals(23, le(readFrame()).getShort(0));
	}

	@Test
	public void incomingFramesAreDecodedInflatedAndSplitAtTheirLengths() throws Exception {
		app.sessionKey = "session-key-0001".getBytes(StandardCharsets.US_ASCII);
		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 400; i++) big.append("line ").append(i).append(' ');
		byte[] first = frame(129, 12, concat(i32(3), sb(big.toString()), sb("second"), sb("")), true, app.secretKey);
		byte[] second = frame(4, 22, concat(i64(7), i64(-2), sb("room"), sb(big.toString())), false, app.sessionKey);
		byte[] both = concat(first, second);
		OutputStream out = peer.getOutputStream();
		out.write(both, 0, 5);
		out.flush();
		Thread.sleep(50);
		out.write(both, 5, both.length - 5);
		out.flush();

		UserGroupB group = (UserGroupB) parse(connection.receive());
		assertEquals(3, group.count);
		assertEquals(big.toString(), group.first.getString());
		assertEquals("second", group.second.getString());
		assertEquals("", group.third.getString());
		LongPairReply typing = (LongPairReply) parse(connection.receive());
		assertEquals(7, typing.firstLong);
		assertEquals(-2, typing.secondLong);
		assertEquals("room", typing.firstDescriptor.getString());
		assertEquals(big.toString(), typing.secondDescriptor.getString());
		assertNull(events.poll());
		assertTrue(connection.isConnected());
	}

	@Test
	public void tooLongAFrameDisconnects() throws Exception {
		peer.getOutputStream().write(i64(2097152 + 129));
		assertDisconnected();
	}

	@Test
	public void aConnectionResetByThePeerDisconnects() throws Exception {
		peer.setSoLinger(true, 0);
		peer.close();
		assertDisconnected();
	}

	@Test
	public void aSessionFrameBeforeTheSessionKeyDisconnects() throws Exception {
		peer.getOutputStream().write(frame(4, 22, concat(i64(1), i64(2), sb(""), sb("")), false, "other".getBytes()));
		assertDisconnected();
	}

	@Test
	public void anUnknownPairDisconnects() throws Exception {
		peer.getOutputStream().write(frame(7, 1, new byte[0], false, null));
		assertDisconnected();
	}

	@Test
	public void libencIsKeyedAndItsOwnInverse() {
		NativeEncoder encoder = new NativeEncoder();
		byte[] data = "some frame bytes, some frame bytes".getBytes(StandardCharsets.US_ASCII);
		byte[] a = new byte[data.length], b = new byte[data.length], back = new byte[data.length];
		assertEquals(data.length, encoder.Encode2("key-a".getBytes(), data, 0, data.length, a, 0, a.length));
		encoder.Encode2("key-b".getBytes(), data, 0, data.length, b, 0, b.length);
		assertFalse(java.util.Arrays.equals(data, a));
		assertFalse(java.util.Arrays.equals(a, b));
		int[] size = new int[1];
		assertEquals(data.length, encoder.Decode2("key-a".getBytes(), a, 0, a.length, back, 0, back.length, size));
		assertArrayEquals(data, back);
		assertNotEquals(0, size[0]);
		assertEquals(0, encoder.Decode2("key-a".getBytes(), a, 0, 0, back, 0, back.length, size));
		assertEquals(0, size[0]);
		assertEquals(0, encoder.Encode2("key-a".getBytes(), data, 0, data.length, new byte[4], 0, 4));
	}

	private void assertDisconnected() throws InterruptedException {
		assertEquals(Integer.valueOf(1), events.poll(5, TimeUnit.SECONDS));
		assertFalse(connection.isConnected());
		assertNull(app.sessionKey);
	}

	/** As ProtocolPacketListener does: the header off the packet, then the parser for its pair. */
	private ProtocolMessage parse(Object received) {
		ByteBuffer buffer = ((Packet) received).getByteBuffer();
		Header2 header = new Header2();
		header.readAt(buffer);
		buffer.clear();
		PacketParser parser = new PacketParser();
		parser.setDecoder(app.getProtocol());
		return parser.decode(header, buffer);
	}

	private byte[] readFrame() throws Exception {
		DataInputStream in = new DataInputStream(peer.getInputStream());
		byte[] length = new byte[8];
		in.readFully(length);
		byte[] frame = new byte[(int) le(length).getLong()];
		in.readFully(frame);
		return frame;
	}

	private static byte[] frame(int category, int type, byte[] body, boolean deflate, byte[] key) {
		byte[] payload = body;
		if (deflate) {
			Deflater deflater = new Deflater();
			deflater.setInput(body);
			deflater.finish();
			byte[] out = new byte[body.length + 64];
			payload = java.util.Arrays.copyOf(out, deflater.deflate(out));
		}
		ByteBuffer m = ByteBuffer.allocate(16 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		m.putShort((short) type).putShort((short) category).putInt(16 + payload.length).putInt(16 + body.length);
		m.put((byte) (deflate ? 1 : 0)).put("yKk".getBytes(StandardCharsets.US_ASCII)).put(payload);
		byte[] message = m.array();
		if (key != null) {
			byte[] encoded = message.clone();
			new NativeEncoder().Encode2(key, message, 4, message.length - 4, encoded, 4, encoded.length - 4);
			message = encoded;
		}
		return concat(i64(message.length), message);
	}

	/** A string field as the app writes it: i32 total, i32 n+1, the bytes and a 0. */
	private static byte[] sb(String s) {
		byte[] text = s.getBytes(StandardCharsets.UTF_8);
		return concat(i32(9 + text.length), i32(text.length + 1), text, new byte[1]);
	}

	private static byte[] i32(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	private static byte[] i64(long v) {
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array();
	}

	private static ByteBuffer le(byte[] bytes) {
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) out.write(part, 0, part.length);
		return out.toByteArray();
	}
}
