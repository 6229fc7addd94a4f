/*
 * Click handler that opens a profile screen through FriendAgent on the adapter's activity for the
 * ProposeDetail captured at construction, passing that detail's profile update time and name as
 * the two arguments.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

import kr.co.sylatra.member.love.model.ProposeDetail;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class MatchedProposeChatListener implements View.OnClickListener {

	final MatchedProposeAdapter adapter;
	private final ProposeDetail detail;

	MatchedProposeChatListener(MatchedProposeAdapter adapter, ProposeDetail detail) {

		this.adapter = adapter;
		this.detail = detail;

	}

	@Override
	public void onClick(View v) {
		FriendAgent friendAgent = new FriendAgent();
		friendAgent.openProfile(adapter.activity, detail.getProfile().getUpdateTime(), detail.getProfile().getName());
	}
	
}
