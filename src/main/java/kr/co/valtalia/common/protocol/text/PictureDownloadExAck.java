package kr.co.valtalia.common.protocol.text;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;

/**
 * A picture's data (3/10): the file name as text, the timestamp, and the raw bytes as data (the
 * message's raw buffer).
 */
public class PictureDownloadExAck extends TextMessage
{
	public ProtocolBuffer data;

	public int parseBody(ByteBuffer buf, int off)
	{
		super.parseBody(buf, off);
		data = header12;
		return 0;
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		data = null;
	}
}
