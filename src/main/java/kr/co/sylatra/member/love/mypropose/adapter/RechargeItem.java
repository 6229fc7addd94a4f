/*
 * One row of RechargeListAdapter, either a letter header or a member, told apart by talkFriend's
 * seniority.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import kr.co.sylatra.member.talk.model.MemberProfile;

public class RechargeItem {
	final RechargeListAdapter adapter;
	// 대상 멤버 정보
	MemberProfile talkFriend;
	boolean selected;

	public RechargeItem(RechargeListAdapter adapter) {
		this.adapter = adapter;
		this.selected = true;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof RechargeItem) {
			// Equal when both members share an id; both talkFriend fields must be set, or this
			// throws.
			return talkFriend.getMemberId() == ((RechargeItem)obj).talkFriend.getMemberId();
		}
		return super.equals(obj);
	}

}
