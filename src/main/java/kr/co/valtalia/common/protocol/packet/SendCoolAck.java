package kr.co.valtalia.common.protocol.packet;

/**
 * An int and three string buffers, read as UserGroupB reads them.
 */
public class SendCoolAck extends UserGroupB {
}
