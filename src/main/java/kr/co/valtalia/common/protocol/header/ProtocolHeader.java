package kr.co.valtalia.common.protocol.header;

import kr.co.valtalia.common.protocol.ResponseHeader;

/**
 * A message header under the name its callers use; the headers built are Header2.
 */
public class ProtocolHeader extends ResponseHeader
{
}
