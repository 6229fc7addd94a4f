package kr.co.valtalia.common.protocol.packet2;

/**
 * The packet for school command 130/54 RECOMMEND_FRIEND_LIST_ACK, read as SchoolReply reads it.
 */
public class RecommendFriendListAck extends SchoolReply {
}
