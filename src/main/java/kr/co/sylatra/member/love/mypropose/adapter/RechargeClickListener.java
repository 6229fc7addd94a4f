/*
 * Click handler for a member row's recharge button, reporting the row's member id to the adapter's
 * callback.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;

class RechargeClickListener implements View.OnClickListener {

	final RechargeListAdapter adapter;
	private final RechargeItem item;

	RechargeClickListener(RechargeListAdapter adapter, RechargeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onRecharge(item.talkFriend.getMemberId());
		// Disables the pressed button right after the callback, so further taps on that view send
		// no more requests.
		v.setClickable(false);
	}

}
