/*
 * Maps each numeric opcode result value to a printable name, with every array index equal to the
 * code it names.
 */
package kr.co.valtalia.common.protocol.codes;

public class OpcodeResults {
	/**
	 * Indexed directly by result code: 0 gives OPCODE_FAIL and 13 gives OPCODE_FAIL_ABUSE. The
	 * array holds 14 names, so a new code must be appended at the index matching its value.
	 */
	public static final String opcodeNames[] = {
		/* OPCODE_FAIL                 = 0 */ "OPCODE_FAIL",
		/* OPCODE_SUCCESS              = 1 */ "OPCODE_SUCCESS",
		/* OPCODE_BYEBYE               = 2 */ "OPCODE_BYEBYE",
		/* OPCODE_ALREADY              = 3 */ "OPCODE_ALREADY",
		/* OPCODE_NO_DATA              = 4 */ "OPCODE_NO_DATA",
		/* OPCODE_PROTOCOL_VERSION_ERR = 5 */ "OPCODE_PROTOCOL_VERSION_ERR",
		/* OPCODE_SERVER_BUSY          = 6 */ "OPCODE_SERVER_BUSY",
		/* OPCODE_TIME_OUT             = 7 */ "OPCODE_TIME_OUT",
		/* OPCODE_JOIN_AUTH_FAIL       = 8 */ "OPCODE_JOIN_AUTH_FAIL",
		/* OPCODE_JOIN_AUTH_SUCCESS    = 9 */ "OPCODE_JOIN_AUTH_SUCCESS",
		/* OPCODE_HROAD_DUPLICATE_REQUEST    = 10 */ "OPCODE_HROAD_DUPLICATE_REQUEST",
		/* OPCODE_DATA_ERASED            = 11 */ "OPCODE_DATA_ERASED",
		/* OPCODE_VERTEX_NOT_REGISTERED        = 12 */ "OPCODE_VERTEX_NOT_REGISTERED",
		/* OPCODE_FAIL_ABUSE = 13 */ "OPCODE_FAIL_ABUSE",
		
	}; 
}
