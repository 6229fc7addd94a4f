/*
 * Adds a group, which is grpId, grpType and grpName, and a lineId to the base propose fields.
 * ProposeParser sets all four from a sendProposeList entry, and any key the entry lacks stays zero
 * or an empty string.
 */
package kr.co.sylatra.member.love.model;

public class GroupPropose extends ProposeBase {

	
	// 프로포즈
	private int lineId = 0;
	
	
	// 그룹정보
	private long grpId = 0;
	private int grpType = 0;
	private String grpName = "";
	
	
	
	public GroupPropose() {
	}
	
	
	
	public void setGrpId(long grpId) {
		this.grpId = grpId;
	}
	
	
	
	public String getGrpName() {
		return grpName;
	}
	
	
	
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
	
	
	
	public void setGrpType(int grpType) {
		this.grpType = grpType;
	}
	
	
	
	public int getGrpType() {
		return grpType;
	}
	
	
	
	public void setLineId(int lineId) {
		this.lineId = lineId;
	}
	
	
	
	public int getLineId() {
		return lineId;
	}
}
