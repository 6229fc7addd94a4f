package kr.co.valtalia.common.protocol.message;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ResendGroupAuthEmailAck extends ProtocolMessage
{

	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;
	public int count;

	public void onFinish()
	{
		first = null;
		second = null;
		third = null;
	}

	public void prepare()
	{
		/* NOP */
	}

	public ResendGroupAuthEmailAck()
	{

		// Makes parseBody decompress before reading the fields.
		compressed = 1;
	}

	/**
	 * Reads count, first, second, third in that order. On a read position mismatch it marks
	 * the packet with error mark 'M' and still returns readPos.
	 */
	public int parseBody(ByteBuffer buf, int off)
	{
		int readPos = super.readHeader(buf, off);
		if(compressed == 1)
		{
			buf = decompress(buf, off);
		}
		count = readInt(buf, off, count);
		first = readLargeBuffer(buf, off, first);
		second = readLargeBuffer(buf, off, second);
		third = readLargeBuffer(buf, off, third);

		// read position does not match the expected length
		if ( readOffset != off || readOffset != readPos )
		{
			setErrorMark('M');
		}
		return readPos;
	}


}
