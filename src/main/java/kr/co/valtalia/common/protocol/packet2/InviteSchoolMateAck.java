package kr.co.valtalia.common.protocol.packet2;

/**
 * The packet for school command 130/18 INVITE_SCHOOL_MATE_ACK, read as SchoolReply reads it.
 */
public class InviteSchoolMateAck extends SchoolReply {
}
