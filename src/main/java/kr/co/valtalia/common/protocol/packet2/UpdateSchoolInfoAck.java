package kr.co.valtalia.common.protocol.packet2;

/**
 * The reply to school command 130/5 (130/6 UPDATE_SCHOOL_INFO_ACK), read as SchoolReply reads it.
 */
public class UpdateSchoolInfoAck extends SchoolReply {
}
