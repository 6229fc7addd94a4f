/*
 * Builds an outgoing packet from three string buffers held by reference. prepare() writes first,
 * second and third after startPacket(), then calls writeLength(), and ends in compress() when
 * compressed is 1 or in buildPacket() otherwise.
 */
package kr.co.valtalia.common.protocol.message;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;

public class ResendGroupAuthEmailRequest extends ProtocolMessage
{

	public ProtocolStringBuffer first;
	public ProtocolStringBuffer second;
	public ProtocolStringBuffer third;

	public void setRefs(ProtocolStringBuffer one,
			ProtocolStringBuffer two,
			ProtocolStringBuffer three)
	{
		first = one;
		second = two;
		third = three;
	}

	public void prepare()
	{
		startPacket();

		writeBuffer(first);
		writeBuffer(second);
		writeBuffer(third);

		writeLength();

		if(compressed == 1)
		{
			compress();
		}
		else
		{
			buildPacket();
		}

	}

	public int parseBody(ByteBuffer buf, int off)
	{
		return 0;
	}

	/**
	 * The same initialSize goes both to the superclass constructor and to allocateBuffer, along
	 * with the fixed value 133.
	 */
	public ResendGroupAuthEmailRequest(int initialSize, int type, byte compressed)
	{
		super(initialSize, type, 133, compressed);

		allocateBuffer(initialSize);
	}

}
