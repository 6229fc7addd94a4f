package kr.co.valtalia.common.protocol.packet2;

/**
 * A SchoolReply under another name its callers use. One message stands under
 * packet2.InviteSmsResponse, packet2.InviteSchoolMateAck; the parser builds the last,
 * packet2.InviteSchoolMateAck, so a cast to any of them holds.
 */
public class InviteSmsResponse extends SchoolReply {
}
