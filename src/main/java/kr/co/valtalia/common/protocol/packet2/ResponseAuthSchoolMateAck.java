package kr.co.valtalia.common.protocol.packet2;

/**
 * The packet for school command 130/22 RESPONSE_AUTH_SCHOOL_MATE_ACK, read as SchoolReply reads it.
 */
public class ResponseAuthSchoolMateAck extends SchoolReply {
}
