package kr.co.valtalia.common.protocol.message;

/**
 * An int and three string buffers, read as RefPacketAc reads them.
 */
public class SearchGroupAck extends RefPacketAc {
}
