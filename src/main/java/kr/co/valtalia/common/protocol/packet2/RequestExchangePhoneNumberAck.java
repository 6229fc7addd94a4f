package kr.co.valtalia.common.protocol.packet2;

/**
 * The packet for school command 130/24 REQUEST_EXCHANGE_PHONENUMBER_ACK, read as SchoolReply reads it.
 */
public class RequestExchangePhoneNumberAck extends SchoolReply {
}
