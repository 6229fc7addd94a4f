/*
 * Callback pair that receives accept or reject actions for a member profile.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import kr.co.sylatra.member.love.model.MemberProfile;

public interface ProposeActionListener {

	void onAccept(MemberProfile profile);

	void onReject(MemberProfile profile);

}
