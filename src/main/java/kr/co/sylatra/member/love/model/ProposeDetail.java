/*
 * Adds a detailed MemberProfile and both directions of a propose to the base fields: the received
 * text, type and time, and the sent time. parseDetailPropose fills it and sets updateTime and
 * responseType to zero no matter what the input holds.
 */
package kr.co.sylatra.member.love.model;

public class ProposeDetail extends ProposeBase {

	
	
	// Member Detail
	MemberProfile profile = null;
	
	
	// 받은 프로포즈
	private long recvProposeTime = 0;
	private String recvProposeText = "";
	
	
	// 보낸 프로포즈
	private long proposeTime = 0;
	private int recvProposeType = 0;
	
	
	
	
	public ProposeDetail() {
	}
	
	
	
	public long getRecvProposeTime() {
		return recvProposeTime;
	}
	
	
	
	public void setRecvProposeTime(long recvProposeTime) {
		this.recvProposeTime = recvProposeTime;
	}
	
	
	
	public void setRecvProposeText(String recvProposeText) {
		this.recvProposeText = recvProposeText;
	}
	
	
	
	public long getProposeTime() {
		return proposeTime;
	}
	
	
	
	public void setProposeTime(long proposeTime) {
		this.proposeTime = proposeTime;
	}
	
	
	
	public int getRecvProposeType() {
		return recvProposeType;
	}
	
	
	
	public void setRecvProposeType(int recvProposeType) {
		this.recvProposeType = recvProposeType;
	}

	
	
	/**
	 * parseDetailPropose always sets a newly built profile here, so a detail returned by the
	 * parser never has a null profile.
	 */
	public void setProfile(MemberProfile profile) {
		this.profile = profile;
	}
	
	
	
	public MemberProfile getProfile() {
		return profile;
	}
	
}
