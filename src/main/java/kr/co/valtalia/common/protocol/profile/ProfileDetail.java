package kr.co.valtalia.common.protocol.profile;

import kr.co.valtalia.common.protocol.packet2.SchoolMateReactionListAck;

/**
 * An int and three string buffers, read as SchoolMateReactionListAck reads them.
 */
public class ProfileDetail extends SchoolMateReactionListAck {
}
