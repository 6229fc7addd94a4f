package kr.co.valtalia.common.protocol.packet2;

/**
 * An int and three string buffers, read as RewardInfo reads them.
 */
public class IntRefPacketTwo extends RewardInfo {
}
