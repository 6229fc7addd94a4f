package kr.co.valtalia.common.protocol.packet2;

/**
 * A SchoolReply under another name its callers use. One message stands under
 * packet2.AuthConfirmAck, packet2.ResponseAuthSchoolMateAck; the parser builds the last,
 * packet2.ResponseAuthSchoolMateAck, so a cast to any of them holds.
 */
public class AuthConfirmAck extends SchoolReply {
}
