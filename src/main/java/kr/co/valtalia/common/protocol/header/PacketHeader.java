package kr.co.valtalia.common.protocol.header;

/**
 * A message header under the name its callers use; the headers built are Header2.
 */
public class PacketHeader extends ProtocolHeader
{
}
