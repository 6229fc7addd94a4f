/*
 * Supplies one shared do-nothing ProposeActionListener, so callers can hold NONE instead of null
 * and call onAccept or onReject without checks.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import kr.co.sylatra.member.love.model.MemberProfile;

final class EmptyProposeActionListener implements ProposeActionListener {

	public static final ProposeActionListener NONE = new EmptyProposeActionListener();

	private EmptyProposeActionListener() {
	}

	@Override
	public void onAccept(MemberProfile profile) {
	}

	@Override
	public void onReject(MemberProfile profile) {
	}

}
