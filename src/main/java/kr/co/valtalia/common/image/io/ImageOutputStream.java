package kr.co.valtalia.common.image.io;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffered stream that writes numbers little-endian, the byte order of the wire protocol
 * (ByteOrderConfig). Nothing reaches the socket before flushBuffer, close or a full buffer.
 */
public class ImageOutputStream extends BufferedOutputStream {

	public ImageOutputStream(OutputStream out) {
		super(out, 8192);
	}

	public void writeByte(int v) throws IOException {
		write(v);
	}

	public void writeShort(int v) throws IOException {
		write(v & 0xFF);
		write((v >>> 8) & 0xFF);
	}

	public void writeInt(int v) throws IOException {
		for (int i = 0; i < 4; i++)
			write((v >>> (8 * i)) & 0xFF);
	}

	public void writeLong(long v) throws IOException {
		for (int i = 0; i < 8; i++)
			write((int) (v >>> (8 * i)) & 0xFF);
	}

	public void flushBuffer() throws IOException {
		flush();
	}
}
