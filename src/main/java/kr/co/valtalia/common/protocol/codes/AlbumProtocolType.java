/*
 * Maps a message's Header2.type to a readable name and a flag through two arrays indexed by type.
 * Any type at or past the flag array's length falls back to name index 0 and flag 0.
 */
package kr.co.valtalia.common.protocol.codes;

import kr.co.valtalia.common.protocol.header.Header2;

public class AlbumProtocolType {

	/**
	 * The index is the type code, so new entries must go at the end to keep existing codes stable.
	 */
	public static final String _names[] = {
		"PROTOCOL_TYPE_NONE",
		
		"PROTOCOL_TYPE_WRITE_ALBUM_REQ",
		"PROTOCOL_TYPE_WRITE_ALBUM_ACK",
		"PROTOCOL_TYPE_DELETE_ALBUM_REQ",
		"PROTOCOL_TYPE_DELETE_ALBUM_ACK",
		"PROTOCOL_TYPE_ALBUM_LIST_REQ",
		"PROTOCOL_TYPE_ALBUM_LIST_ACK",
		"PROTOCOL_TYPE_ALBUM_DETAIL_REQ",
		"PROTOCOL_TYPE_ALBUM_DETAIL_ACK",
		"PROTOCOL_TYPE_WRITE_ALBUM_REPLY_REQ",
		"PROTOCOL_TYPE_WRITE_ALBUM_REPLY_ACK",
		"PROTOCOL_TYPE_DELETE_ALBUM_REPLY_REQ",
		"PROTOCOL_TYPE_DELETE_ALBUM_REPLY_ACK",
		"PROTOCOL_TYPE_ALBUM_REPLY_LIST_REQ",
		"PROTOCOL_TYPE_ALBUM_REPLY_LIST_ACK",
		"PROTOCOL_TYPE_ALBUM_TIMESTAMP_LIST_REQ",
		"PROTOCOL_TYPE_ALBUM_TIMESTAMP_LIST_ACK",
		
		"PROTOCOL_TYPE_INSERT_GUEST_BOOK_REQ",
		"PROTOCOL_TYPE_INSERT_GUEST_BOOK_ACK",
		
	};
	
	/**
	 * Holds 19 entries, one per name. Only type 0 has flag 0 and every real album or guest-book
	 * type has 1.
	 */
	public static final char _flags[] = {
		0,	// PROTOCOL_TYPE_NONE 
		
		1,	// PROTOCOL_TYPE_WRITE_ALBUM_REQ
		1,	// PROTOCOL_TYPE_WRITE_ALBUM_ACK
		1,	// PROTOCOL_TYPE_DELETE_ALBUM_REQ
		1,	// PROTOCOL_TYPE_DELETE_ALBUM_ACK
		1,	// PROTOCOL_TYPE_ALBUM_LIST_REQ
		1,	// PROTOCOL_TYPE_ALBUM_LIST_ACK
		1,	// PROTOCOL_TYPE_ALBUM_DETAIL_REQ
		1,	// PROTOCOL_TYPE_ALBUM_DETAIL_ACK
		1,	// PROTOCOL_TYPE_WRITE_ALBUM_REPLY_REQ
		1,	// PROTOCOL_TYPE_WRITE_ALBUM_REPLY_ACK
		1,	// PROTOCOL_TYPE_DELETE_ALBUM_REPLY_REQ
		1,	// PROTOCOL_TYPE_DELETE_ALBUM_REPLY_ACK
		1,	// PROTOCOL_TYPE_ALBUM_REPLY_LIST_REQ
		1,	// PROTOCOL_TYPE_ALBUM_REPLY_LIST_ACK
		1,	// PROTOCOL_TYPE_ALBUM_TIMESTAMP_LIST_REQ
		1,	// PROTOCOL_TYPE_ALBUM_TIMESTAMP_LIST_ACK
		1,  // PROTOCOL_TYPE_INSERT_GUEST_BOOK_REQ
		1,  // PROTOCOL_TYPE_INSERT_GUEST_BOOK_ACK
	};
	
	/**
	 * Type 19 and above map to flag 0.
	 */
	public static int getFlag(Header2 message) {
		// Example: type 17 gives 1 (INSERT_GUEST_BOOK_REQ), and type 25 gives 0.
		return message.type >= _flags.length ? 0 : _flags[message.type];
	}
	
	public static String getName(Header2 message) {
		// The bound comes from _flags, not _names, so both arrays must stay the same length.
		return message.type >= _flags.length ? _names[0] : _names[message.type];
	}

}
