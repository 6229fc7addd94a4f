/*
 * Callback contract for protocol traffic: implementers handle a request from a header, an int and
 * packet history, and report an int status.
 */
package kr.co.valtalia.app;

import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.header.Header2;

public abstract interface ProtocolListener
{
	public abstract void request(Header2 paramHeader, int paramInt, PacketHistory paramPacketHistory);
	
	public abstract int getStatus(Header2 paramHeader, int paramInt);

}
