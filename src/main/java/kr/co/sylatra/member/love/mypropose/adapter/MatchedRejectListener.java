/*
 * Click handler that forwards the MemberProfile captured at construction to the owning
 * MatchedProposeAdapter's listener as a reject action; it keeps no other state.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

import kr.co.sylatra.member.love.model.MemberProfile;

class MatchedRejectListener implements View.OnClickListener {

	final MatchedProposeAdapter adapter;
	private final MemberProfile profile;

	
	MatchedRejectListener(MatchedProposeAdapter adapter, MemberProfile profile) {
		this.adapter = adapter;
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onReject(profile);
	}

	
}
