package kr.co.valtalia.common.protocol.packet2;

/**
 * The packet for school command 130/32 NEWMARK_LIST_ACK, read as SchoolReply reads it.
 */
public class NewmarkListAck extends SchoolReply {
}
