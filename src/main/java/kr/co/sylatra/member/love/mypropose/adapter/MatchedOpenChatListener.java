/*
 * Click handler that opens a profile screen through FriendAgent on the adapter's activity, passing
 * the app's own mid key and user token rather than anything from a clicked row.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class MatchedOpenChatListener implements View.OnClickListener {

	final MatchedProposeAdapter adapter;

	MatchedOpenChatListener(MatchedProposeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		FriendAgent friendAgent = new FriendAgent();
		friendAgent.openProfile(adapter.activity, MemberApp.getInstance().getMidKey(), MemberApp.getInstance().getUserToken());
	}
	
}
