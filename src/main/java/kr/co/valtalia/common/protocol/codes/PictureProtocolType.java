package kr.co.valtalia.common.protocol.codes;

import kr.co.valtalia.common.protocol.header.Header2;

public class PictureProtocolType {

	/**
	 * Indexed by Header2.type. REQ codes are at odd indices with ACK at REQ+1, e.g.
	 * PICTURE_UPLOAD_EX at 13 and 14.
	 */
	public static final String _names[] = {
		"PROTOCOL_TYPE_NONE",
		
		"PROTOCOL_TYPE_PICTURE_DOWNLOAD_REQ",
		"PROTOCOL_TYPE_PICTURE_DOWNLOAD_ACK",
		"PROTOCOL_TYPE_PICTURE_UPLOAD_REQ",
		"PROTOCOL_TYPE_PICTURE_UPLOAD_ACK",
		"PROTOCOL_TYPE_LOG_FILE_UPLOAD_REQ",
		"PROTOCOL_TYPE_LOG_FILE_UPLOAD_ACK",
		"PROTOCOL_TYPE_EMERGENCY_NOTICE_REQ",
		"PROTOCOL_TYPE_EMERGENCY_NOTICE_ACK",
		
		"PROTOCOL_TYPE_PICTURE_DOWNLOAD_EX_REQ",
		"PROTOCOL_TYPE_PICTURE_DOWNLOAD_EX_ACK",
		"PROTOCOL_TYPE_EMERGENCY_NOTICE_EX_REQ",
		"PROTOCOL_TYPE_EMERGENCY_NOTICE_EX_ACK",
		
		"PROTOCOL_TYPE_PICTURE_UPLOAD_EX_REQ",
		"PROTOCOL_TYPE_PICTURE_UPLOAD_EX_ACK",
		
	};
	
	/**
	 * LOG_FILE_UPLOAD (5, 6) is flag 2 and every other real type is 3. Length must equal
	 * _names, 15 entries.
	 */
	public static final char _flags[] = {
		0,	// PROTOCOL_TYPE_NONE 

		3,	// PROTOCOL_TYPE_PICTURE_DOWNLOAD_REQ
		3,	// PROTOCOL_TYPE_PICTURE_DOWNLOAD_ACK
		3,	// PROTOCOL_TYPE_PICTURE_UPLOAD_REQ
		3,	// PROTOCOL_TYPE_PICTURE_UPLOAD_ACK

		2,	// PROTOCOL_TYPE_LOG_FILE_UPLOAD_REQ
		2,	// PROTOCOL_TYPE_LOG_FILE_UPLOAD_ACK

		3,	// PROTOCOL_TYPE_EMERGENCY_NOTICE_REQ
		3,	// PROTOCOL_TYPE_EMERGENCY_NOTICE_ACK
		
		3, 	// PROTOCOL_TYPE_PICTURE_DOWNLOAD_EX_REQ
		3,	// PROTOCOL_TYPE_PICTURE_DOWNLOAD_EX_ACK
		
		3,	// PROTOCOL_TYPE_EMERGENCY_NOTICE_EX_REQ
		3,	// PROTOCOL_TYPE_EMERGENCY_NOTICE_EX_ACK
		
		3,	// PROTOCOL_TYPE_PICTURE_UPLOAD_EX_REQ
		3,	// PROTOCOL_TYPE_PICTURE_UPLOAD_EX_ACK
		
	};
	
	/**
	 * Type 15 and above map to flag 0.
	 */
	public static int getFlag(Header2 message) {
		return message.type >= _flags.length ? 0 : _flags[message.type];
	}
	
	public static String getName(Header2 message) {
		return message.type >= _flags.length ? _names[0] : _names[message.type];
	}

}
