package kr.co.valtalia.common.protocol.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The string field rules: i32 total, i32 n+1, n UTF-8 bytes and a 0; only the first string reads back. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolStringBufferTest {

	private static byte[] written(ProtocolStringBuffer buffer) {
		return Arrays.copyOf(buffer.getArray(), buffer.getByteBuffer().position());
	}

	@Test
	public void writesLengthsAndATrailingZero() {
		ProtocolStringBuffer text = new ProtocolStringBuffer();
		text.writeString("abc".getBytes());
		assertArrayEquals(new byte[] {12, 0, 0, 0, 4, 0, 0, 0, 'a', 'b', 'c', 0}, written(text));

		ProtocolStringBuffer empty = new ProtocolStringBuffer();
		empty.writeString(new byte[0]);
		assertArrayEquals(new byte[] {9, 0, 0, 0, 1, 0, 0, 0, 0}, written(empty));
		assertEquals("", empty.getString());

		ProtocolStringBuffer none = new ProtocolStringBuffer();
		assertFalse(none.writeString(null));
		assertArrayEquals(new byte[] {4, 0, 0, 0}, written(none));
	}

	@Test
	public void readsTheFirstStringAsUtf8AndGrowsPastItsSize() {
		String korean = "학교 친구";
		ProtocolStringBuffer two = new ProtocolStringBuffer();
		two.writeString(korean.getBytes(StandardCharsets.UTF_8));
		two.writeString("second".getBytes());
		assertEquals(korean, two.getString());
		assertEquals(korean, two.readString());

		char[] filler = new char[3 * ProtocolStringBuffer.DEFAULT_SIZE];
		Arrays.fill(filler, 'x');
		String big = new String(filler);
		ProtocolStringBuffer grown = new ProtocolStringBuffer();
		grown.writeString(big.getBytes());
		assertEquals(big, grown.getString());
		assertEquals(4 + 4 + big.length() + 1, grown.getByteBuffer().getInt(0));
	}

	@Test
	public void aLengthPastTheBytesReadsAsEmpty() {
		ProtocolStringBuffer received = new ProtocolStringBuffer(16);
		received.putInt(100);
		received.putBytes("abcd".getBytes(), 4);
		assertEquals("", received.getString());
	}
}
