/*
 * Extends MemberEntry with address, seniority, memo and group fields. Only setMemo maps null to an
 * empty string; setAddress stores the given Candidate as is, null included.
 */
package kr.co.sylatra.member.talk.model;

import kr.co.sylatra.member.openaddress.model.Candidate;

public class MemberProfile  extends MemberEntry
{
	private Candidate 	address = null;
	private int			seniority = 0;
	private String		memo = "";
	private int			group = 0;

	public Candidate getAddress() {
		return address;
	}
	public void setAddress(Candidate tp) {
		address = tp;
	}

	public int getSeniority() {
		return seniority;
	}
	public void setSeniority(int mSeniority) {
		this.seniority = mSeniority;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String mMemo) {
		this.memo = (mMemo != null ? mMemo : "");
	}

	public int getGroup() {
		return group;
	}
	public void setGroup(int mGroup) {
		this.group = mGroup;
	}
}
