/*
 * Click handler on a recharge row's photo area that opens that row member's profile through
 * FriendAgent, passing the member id and name of the item captured at construction.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.agent.FriendAgent;

class RechargeChatClickListener implements View.OnClickListener {

	final RechargeListAdapter adapter;
	private final RechargeItem item;

	RechargeChatClickListener(RechargeListAdapter adapter, RechargeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		FriendAgent friendAgent = new FriendAgent();
		friendAgent.openProfile(adapter.activity, item.talkFriend.getMemberId(), item.talkFriend.getName());
	}

}
