/*
 * Parses a message by running the base body parse first, then reads one string from body into text
 * and returns 0.
 */
package kr.co.valtalia.common.protocol.text;

import java.nio.ByteBuffer;

import kr.co.valtalia.common.protocol.base.BaseMessage;

public class TextMessage extends BaseMessage
{

	public String text;

	public int parseBody(ByteBuffer buf, int off)
	{
		super.parseBody(buf, off);
		text = body.readString();
		return 0;
	}

}
