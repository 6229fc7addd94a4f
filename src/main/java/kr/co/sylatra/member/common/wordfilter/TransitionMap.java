/*
 * Child lookup by byte for a State; getStateBytes lists bytes with a child.
 */
package kr.co.sylatra.member.common.wordfilter;

interface TransitionMap {
	State getState(byte b);

	void setState(byte b, State state);

	byte[] getStateBytes();
}
