/*
 * Holder with no fields or behaviour; its constructor does nothing.
 */
package kr.co.sylatra.member.board.adapter;

class EmptyHolder {
	
	EmptyHolder(){}
}
