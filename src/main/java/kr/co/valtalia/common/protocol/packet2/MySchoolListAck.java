package kr.co.valtalia.common.protocol.packet2;

/**
 * The packet for school command 130/28 MY_SCHOOL_LIST_ACK, read as SchoolReply reads it.
 */
public class MySchoolListAck extends SchoolReply {
}
