package kr.co.valtalia.common.image.task;

import java.io.IOException;
import java.nio.ByteBuffer;

import kr.co.valtalia.common.image.io.ImageOutputStream;
import kr.co.valtalia.common.image.upload.ImageUploadWriter;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message3.SingleRecordMessage;

/**
 * One message for the image upload socket (ImageUploadSocket.writeImage). A task made with
 * setHeader carries a message of that header with one empty record (the ping 2/23), written
 * framed: u64 length, then the message.
 */
public class ImageTask {

	/** Told of the outcome: onSuccess/onFailure with the task's first extra, onPacket with a reply. */
	public interface Callback {
		void onFailure(long extra);

		void onSuccess(long extra);

		void onPacket(ProtocolMessage message);
	}

	public boolean completed;
	public Object[] extras;
	public Callback callback;
	private Header2 header;
	private String fileName;
	private int size;

	public void setHeader(Header2 header) {
		this.header = header;
	}

	public ImageTask getPacket() {
		return this;
	}

	public String getFileName() {
		return fileName;
	}

	public int getSize() {
		return size;
	}

	public boolean write(ImageOutputStream out, ImageUploadWriter writer, ImageTask task, long extra) throws IOException {
		if (header == null)
			return false;
		SingleRecordMessage message = new SingleRecordMessage(64, header.type, (byte) 0);
		message.header.set(header.category, header.type);
		ProtocolStringBuffer record = new ProtocolStringBuffer();
		record.writeString(new byte[0]);
		message.setRecord(record);
		message.prepare();
		ByteBuffer buffer = message.getBuffer();
		int length = buffer.remaining();
		size = length;
		out.writeLong(length);
		out.write(buffer.array(), buffer.arrayOffset() + buffer.position(), length);
		out.flushBuffer();
		completed = true;
		return true;
	}
}
