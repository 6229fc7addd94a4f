package kr.co.sylatra.member.love.mypropose.adapter;

import kr.co.sylatra.member.love.model.ProposeMember;

/**
 * Receives accept and reject decisions for a proposing member.
 */
public interface ProposeActionListener {

	void onAccept(ProposeMember profile);

	void onReject(ProposeMember profile);

}
