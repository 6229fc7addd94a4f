/*
 * Plain holder for a type, time, state and text. Unlike most text setters in the talk model,
 * setText stores null unchanged.
 */
package kr.co.sylatra.member.talk.model;

public class TalkMeta
{
	private int		type = 0;
	private long	time = 0;
	private int		state = 0;
	private String	text = "";

	public int getType() {
		return type;
	}
	public void setType(int tp) {
		type = tp;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long tp) {
		time = tp;
	}
	public int getState() {
		return state;
	}
	public void setState(int tp) {
		state = tp;
	}
	public String getText() {
		return text;
	}
	public void setText(String tp) {
		text = tp;
	}
}
