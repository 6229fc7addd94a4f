/*
 * Carries one entry of a charge-candy list, a tgtMid and a dayFlag, both zero until the parser
 * sets them.
 */
package kr.co.sylatra.member.love.model;

public class ChargeCandy {
	
	
	private long tgtMid = 0;
	private int dayFlag = 0;
	
	
	
	
	public void setTgtMid(long tgtMid) {
		this.tgtMid = tgtMid;
	}
	
	
	
	public long getTgtMid() {
		return tgtMid;
	}
	
	
	
	public void setDayFlag(int dayFlag) {
		this.dayFlag = dayFlag;
	}
	
	
	
	
	public int getDayFlag() {
		return dayFlag;
	}
	
}
