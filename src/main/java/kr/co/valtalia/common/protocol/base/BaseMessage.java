package kr.co.valtalia.common.protocol.base;

import kr.co.valtalia.common.protocol.packet3.TimedStatus;

/**
 * The TimedStatus message (code, timestamp, sequence, flags, a raw buffer and the body string
 * buffer) under the name the text messages extend.
 */
public class BaseMessage extends TimedStatus {
}
