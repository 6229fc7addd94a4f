/*
 * Stand-in server (not the app's real server, which can't be had here): the wire format, written from the app's own
 * protocol code. One message on a socket is [u64 LE length N][N bytes]; the N bytes are a 16-byte header
 * (u16 type, u16 category, i32 bytes as sent, i32 16 + plain body, u8 compressed, 'y','K','k') and the body, little-endian.
 * All but the first 4 bytes are encoded with Enc for the (category, type) pairs the app encodes.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class Wire {

	/** Largest frame the app accepts. */
	static final int MAX_FRAME = 2097280;

	/** How a pair is sent: 0 never, 1 encoded with the app's secret key, 2 with the session key, 3 plain. */
	static int keyKind(int category, int type) {
		switch (category) {
		case 2:
			if (type == 23 || type == 24) return 3;
			return (type == 5 || type == 6 || type == 21 || type == 22) ? 2 : 1;
		case 3:
			return (type == 5 || type == 6) ? 2 : 3;
		case 4:
			if (type == 13 || type == 14) return 3;
			return (type >= 46 && type <= 48) ? 1 : 2;
		case 5:
			return 2;
		case 129: case 130: case 131: case 132: case 133:
			return 1;
		default:
			return 0;
		}
	}

	/** One message: header fields and the plain body. */
	public static final class Message {
		public final int category;
		public final int type;
		public final byte[] body;

		public Message(int category, int type, byte[] body) {
			this.category = category;
			this.type = type;
			this.body = body;
		}

		public Reader reader() {
			return new Reader(body);
		}

		@Override
		public String toString() {
			return category + "/" + type + " (" + body.length + " bytes)";
		}
	}

	/** Reads one frame; null at the end of the stream. Keys: the app's secret key and the session's key (may be null). */
	static Message read(InputStream in, byte[] secretKey, byte[] sessionKey) throws IOException {
		DataInputStream data = new DataInputStream(in);
		byte[] lengthBytes = new byte[8];
		try {
			data.readFully(lengthBytes);
		} catch (java.io.EOFException e) {
			return null;
		}
		long n = ByteBuffer.wrap(lengthBytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
		if (n < 4 || n > MAX_FRAME) throw new IOException("bad frame length " + n);
		byte[] frame = new byte[(int) n];
		data.readFully(frame);
		ByteBuffer head = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
		int type = head.getShort(0) & 0xffff;
		int category = head.getShort(2) & 0xffff;
		int kind = keyKind(category, type);
		byte[] plain = frame;
		if (kind == 1 || kind == 2) {
			byte[] key = kind == 1 ? secretKey : sessionKey;
			if (key == null) throw new IOException("no key for " + category + "/" + type);
			plain = new byte[frame.length];
			System.arraycopy(frame, 0, plain, 0, 4);
			System.arraycopy(Enc.decode(key, frame, 4, frame.length - 4), 0, plain, 4, frame.length - 4);
		}
		if (plain.length < 16) return new Message(category, type, new byte[0]);
		ByteBuffer h = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
		int sent = h.getInt(4);
		int full = h.getInt(8);
		boolean compressed = plain[12] == 1;
		int bodyLength = Math.min(sent, plain.length) - 16;
		byte[] body = new byte[Math.max(0, bodyLength)];
		System.arraycopy(plain, 16, body, 0, body.length);
		if (compressed) body = inflate(body, full - 16);
		return new Message(category, type, body);
	}

	/** Writes one message, plain body (compressed 0), encoded as the app expects for its pair. */
	static void write(OutputStream out, Message m, byte[] secretKey, byte[] sessionKey) throws IOException {
		int kind = keyKind(m.category, m.type);
		if (kind == 0) throw new IOException("the app does not take " + m.category + "/" + m.type);
		ByteBuffer plain = ByteBuffer.allocate(16 + m.body.length).order(ByteOrder.LITTLE_ENDIAN);
		plain.putShort((short) m.type).putShort((short) m.category).putInt(16 + m.body.length).putInt(16 + m.body.length);
		plain.put((byte) 0).put((byte) 'y').put((byte) 'K').put((byte) 'k').put(m.body);
		byte[] frame = plain.array();
		if (kind == 1 || kind == 2) {
			byte[] key = kind == 1 ? secretKey : sessionKey;
			if (key == null) throw new IOException("no session key yet for " + m.category + "/" + m.type);
			byte[] encoded = Enc.encode(key, frame, 4, frame.length - 4);
			byte[] withHead = new byte[4 + encoded.length];
			System.arraycopy(frame, 0, withHead, 0, 4);
			System.arraycopy(encoded, 0, withHead, 4, encoded.length);
			frame = withHead;
		}
		ByteBuffer length = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(frame.length);
		synchronized (out) {
			out.write(length.array());
			out.write(frame);
			out.flush();
		}
	}

	static byte[] inflate(byte[] data, int expected) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(expected, 16));
		byte[] chunk = new byte[4096];
		try {
			while (!inflater.finished()) {
				int got = inflater.inflate(chunk);
				if (got == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
				out.write(chunk, 0, got);
			}
		} catch (DataFormatException e) {
			throw new IOException("bad deflated body", e);
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/** Reads body fields in the app's order. */
	public static final class Reader {
		private final ByteBuffer buffer;

		Reader(byte[] body) {
			buffer = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
		}

		public int u8() {
			return buffer.get() & 0xff;
		}

		public int i32() {
			return buffer.getInt();
		}

		public long i64() {
			return buffer.getLong();
		}

		/** A string field: i32 total, then i32 n+1, n UTF-8 bytes and a NUL; "" for an empty or null field. */
		public String string() {
			byte[] content = bytes();
			if (content.length < 4) return "";
			int n = Math.min(content.length - 4, ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN).getInt(0));
			int end = 4;
			while (end < 4 + n && content[end] != 0) end++;
			return new String(content, 4, end - 4, StandardCharsets.UTF_8);
		}

		/** A buffer field: i32 total (counting itself), then the raw bytes. */
		public byte[] bytes() {
			int total = buffer.getInt();
			byte[] content = new byte[Math.max(0, total - 4)];
			buffer.get(content);
			return content;
		}

		public boolean hasMore() {
			return buffer.hasRemaining();
		}
	}

	/** Writes body fields in the app's order. */
	public static final class Writer {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private final ByteBuffer scratch = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

		public Writer u8(int v) {
			out.write(v);
			return this;
		}

		public Writer i32(int v) {
			scratch.clear();
			out.write(scratch.putInt(v).array(), 0, 4);
			return this;
		}

		public Writer i64(long v) {
			scratch.clear();
			out.write(scratch.putLong(v).array(), 0, 8);
			return this;
		}

		public Writer string(String s) {
			byte[] text = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
			i32(4 + 4 + text.length + 1).i32(text.length + 1);
			out.write(text, 0, text.length);
			return u8(0);
		}

		public Writer bytes(byte[] b) {
			i32(4 + b.length);
			out.write(b, 0, b.length);
			return this;
		}

		public byte[] toBytes() {
			return out.toByteArray();
		}

		public Message message(int category, int type) {
			return new Message(category, type, toBytes());
		}
	}

	private Wire() {
	}
}
