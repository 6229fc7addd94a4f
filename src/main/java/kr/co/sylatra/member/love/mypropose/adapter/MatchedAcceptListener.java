/*
 * Click handler that forwards one MemberProfile, fixed at construction, to the owning
 * MatchedProposeAdapter's listener as an accept action.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

import kr.co.sylatra.member.love.model.MemberProfile;

class MatchedAcceptListener implements View.OnClickListener {

	final MatchedProposeAdapter adapter;
	private final MemberProfile profile;

	MatchedAcceptListener(MatchedProposeAdapter adapter, MemberProfile profile) {
		this.adapter = adapter;
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onAccept(profile);
	}
	
}
