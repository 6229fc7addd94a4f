/*
 * Holds the fields read from one packet head: header, compressed and original sizes, compression
 * flag and three marker bytes; reset() clears them for reuse.
 */
package kr.co.valtalia.common.protocol;

import kr.co.valtalia.common.protocol.header.Header2;

public class PacketInfo {

	public Header2 header;
	public int size, originalSize;
	
	/** 0 - 압축되어 있지 않음, 1 - 압축되어 있음 */
	public byte compressFlag;
	public byte marker[] = new byte[3];

	public PacketInfo() {
		header = new Header2();
	}
	
	public void reset() {
		header.set(0,0);
		size = 0;
		originalSize = 0;
		compressFlag = 0;
		if (marker != null) {
			marker[0] = 0;
			marker[1] = 0;
			marker[2] = 0;
		}
	}
}
