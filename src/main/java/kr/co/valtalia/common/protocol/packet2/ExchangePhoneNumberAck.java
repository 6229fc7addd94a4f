package kr.co.valtalia.common.protocol.packet2;

/**
 * A SchoolReply under another name its callers use. One message stands under
 * packet2.ExchangePhoneNumberAck, packet2.RequestExchangePhoneNumberAck, packet2.RequestExchangePhoneNumberAck; the parser
 * builds the last, packet2.RequestExchangePhoneNumberAck, so a cast to any of them holds.
 */
public class ExchangePhoneNumberAck extends SchoolReply {
}
