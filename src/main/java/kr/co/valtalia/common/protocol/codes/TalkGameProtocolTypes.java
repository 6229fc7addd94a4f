/*
 * Looks up a per-type flag and a printable name for a talk game quiz protocol message, using the
 * type field of a Header2 as an index into two parallel tables. Both lookups share one bounds
 * check against the length of the flag table, so the two arrays must keep the same length and
 * order for names and flags to stay matched. A type past the end falls back to flag 0 and the name
 * at index 0.
 */
package kr.co.valtalia.common.protocol.codes;

import kr.co.valtalia.common.protocol.header.Header2;

public class TalkGameProtocolTypes {
	/**
	 * Entry i is the flag for message type i. Index 0 holds 0, and each of the 22 request and
	 * acknowledgement types at indices 1 to 22 holds 2.
	 */
	public static final char typeFlags[] = {
		/* PROTOCOL_TYPE_NONE                 */ 0,
		/* TALK_GAME_QUIZ_GAME_START_REQ          */ 2,
		/* TALK_GAME_QUIZ_GAME_START_ACK          */ 2,
		/* TALK_GAME_QUIZ_ANSWER_INPUT_REQ        */ 2,
		/* TALK_GAME_QUIZ_ANSWER_INPUT_ACK        */ 2,
		/* TALK_GAME_QUIZ_USER_ACTIVATED_CHANGE_REQ  */ 2,
		/* TALK_GAME_QUIZ_USER_ACTIVATED_CHANGE_ACK  */ 2,
		/* TALK_GAME_QUIZ_USED_HINT_REQ         */ 2,
		/* TALK_GAME_QUIZ_USED_HINT_ACK         */ 2,
		/* TALK_GAME_QUIZ_GMAE_READY_REQ          */ 2,
		/* TALK_GAME_QUIZ_GMAE_READY_ACK          */ 2,
		/* TALK_GAME_QUIZ_INIT_REQ                */ 2,
		/* TALK_GAME_QUIZ_INIT_ACK                */ 2,
		/* TALK_GAME_QUIZ_USER_POINT_REQ          */ 2,
		/* TALK_GAME_QUIZ_USER_POINT_ACK          */ 2,
		/* TALK_GAME_QUIZ_BOSS_INFO_REQ           */ 2,
		/* TALK_GAME_QUIZ_BOSS_INFO_ACK           */ 2,
		/* TALK_GAME_QUIZ_GAME_ROOM_INFO_REQ      */ 2,
		/* TALK_GAME_QUIZ_GAME_ROOM_INFO_ACK      */ 2,
		/* TALK_GAME_QUIZ_ROOM_BOSS_CONFIRMATION_REQ      */ 2,
		/* TALK_GAME_QUIZ_ROOM_BOSS_CONFIRMATION_ACK      */ 2,
		/* TALK_GAME_QUIZ_SERVER_RESET_REQ      */ 2,
		/* TALK_GAME_QUIZ_SERVER_RESET_ACK      */ 2,
		
	}; 
	
	/**
	 * Entry i names message type i, in the same order as typeFlags. The array has 23 entries, so
	 * indices 0 to 22 are valid.
	 */
	public static final String typeNames[] = {
		/* PROTOCOL_TYPE_NONE                  */ "PROTOCOL_TYPE_NONE",
		/* TALK_GAME_QUIZ_GAME_START_REQ          */ "TALK_GAME_QUIZ_GAME_START_REQ",
		/* TALK_GAME_QUIZ_GAME_START_ACK          */ "TALK_GAME_QUIZ_GAME_START_ACK",
		/* TALK_GAME_QUIZ_ANSWER_INPUT_REQ        */ "TALK_GAME_QUIZ_ANSWER_INPUT_REQ",
		/* TALK_GAME_QUIZ_ANSWER_INPUT_ACK        */ "TALK_GAME_QUIZ_ANSWER_INPUT_ACK",
		/* TALK_GAME_QUIZ_USER_ACTIVATED_CHANGE_REQ  */ "TALK_GAME_QUIZ_USER_ACTIVATED_CHANGE_REQ",
		/* TALK_GAME_QUIZ_USER_ACTIVATED_CHANGE_ACK  */ "TALK_GAME_QUIZ_USER_ACTIVATED_CHANGE_ACK",
		/* TALK_GAME_QUIZ_USED_HINT_REQ               */ "TALK_GAME_QUIZ_USED_HINT_REQ",
		/* TALK_GAME_QUIZ_USED_HINT_ACK               */ "TALK_GAME_QUIZ_USED_HINT_ACK",
		/* TALK_GAME_QUIZ_GMAE_READY_REQ              */ "TALK_GAME_QUIZ_GMAE_READY_REQ",
		/* TALK_GAME_QUIZ_GMAE_READY_ACK              */ "TALK_GAME_QUIZ_GMAE_READY_ACK",
		/* TALK_GAME_QUIZ_INIT_REQ               */ "TALK_GAME_QUIZ_INIT_REQ",
		/* TALK_GAME_QUIZ_INIT_ACK               */ "TALK_GAME_QUIZ_INIT_ACK",
		/* TALK_GAME_QUIZ_USER_POINT_REQ               */ "TALK_GAME_QUIZ_USER_POINT_REQ",
		/* TALK_GAME_QUIZ_USER_POINT_ACK               */ "TALK_GAME_QUIZ_USER_POINT_ACK",
		/* TALK_GAME_QUIZ_BOSS_INFO_REQ               */ "TALK_GAME_QUIZ_BOSS_INFO_REQ",
		/* TALK_GAME_QUIZ_BOSS_INFO_ACK               */ "TALK_GAME_QUIZ_BOSS_INFO_ACK",
		/* TALK_GAME_QUIZ_GAME_ROOM_INFO_REQ                */ "TALK_GAME_QUIZ_GAME_ROOM_INFO_REQ",
		/* TALK_GAME_QUIZ_GAME_ROOM_INFO_ACK                */ "TALK_GAME_QUIZ_GAME_ROOM_INFO_ACK",
		/* TALK_GAME_QUIZ_ROOM_BOSS_CONFIRMATION_REQ                */ "TALK_GAME_QUIZ_ROOM_BOSS_CONFIRMATION_REQ",
		/* TALK_GAME_QUIZ_ROOM_BOSS_CONFIRMATION_ACK                */ "TALK_GAME_QUIZ_ROOM_BOSS_CONFIRMATION_ACK",
		/* TALK_GAME_QUIZ_SERVER_RESET_REQ                				*/ "TALK_GAME_QUIZ_SERVER_RESET_REQ",
		/* TALK_GAME_QUIZ_SERVER_RESET_ACK                 			*/ "TALK_GAME_QUIZ_SERVER_RESET_ACK",

		
	}; 
	
	/**
	 * For example, type 3 returns 2, while type 23, one past the last entry, returns 0 instead of
	 * indexing out of bounds.
	 */
	public static int getTypeFlag(Header2 header) {
		if (header.type >= typeFlags.length) {
			return 0;
		} else {
			return typeFlags[header.type];
		}
	}
	/**
	 * Type 1 gives TALK_GAME_QUIZ_GAME_START_REQ, and any type at or beyond 23 gives
	 * PROTOCOL_TYPE_NONE.
	 */
	public static String getTypeName(Header2 header) {
		// Bounds against typeFlags rather than typeNames, so this lookup relies on both arrays
		// having equal length.
		if (header.type >= typeFlags.length) {
			return typeNames[0];
		} else {
			return typeNames[header.type];
		}
	}
}
