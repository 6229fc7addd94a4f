package kr.co.sylatra.member.talk.general;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;

/**
 * Receives a reply or push packet handed on by one of the packet dispatchers.
 */
public interface ResponseListener {
	void onResponse(Header2 header, ProtocolMessage message);
}
