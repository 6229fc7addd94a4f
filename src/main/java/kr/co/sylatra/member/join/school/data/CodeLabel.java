/*
 * Pairs an integer code with its display label in a mutable holder.
 */
package kr.co.sylatra.member.join.school.data;

public class CodeLabel {
	public int code;
	public String label;
	
	public CodeLabel(int code, String label) {
		this.code = code;
		this.label = label;
	}
}
