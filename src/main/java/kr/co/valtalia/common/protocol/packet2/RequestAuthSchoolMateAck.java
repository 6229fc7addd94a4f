package kr.co.valtalia.common.protocol.packet2;

/**
 * An int and three string buffers, read as SchoolReply reads them.
 */
public class RequestAuthSchoolMateAck extends SchoolReply {
}
