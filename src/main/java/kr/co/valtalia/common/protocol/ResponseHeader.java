package kr.co.valtalia.common.protocol;

/**
 * The two header fields of a message: type is the message number, category the group it belongs to. Header2
 * extends this class (through ProtocolHeader and PacketHeader), so every header is one of these.
 */
public class ResponseHeader
{
	/*Attributes*/
	public short type;
	public short category;
}
