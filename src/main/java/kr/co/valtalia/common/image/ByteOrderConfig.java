/*
 * Little-endian byte order shared by the frame, header and packet buffers.
 */
package kr.co.valtalia.common.image;

import java.nio.ByteOrder;

public class ByteOrderConfig {

	public static final ByteOrder order = ByteOrder.LITTLE_ENDIAN;

}
