/*
 * Supplies one shared no-op RechargeListCallback; RechargeListAdapter falls back to NONE when
 * given a null callback, so its calls need no null checks.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import java.util.ArrayList;

final class EmptyRechargeListCallback implements RechargeListCallback {

	public static final RechargeListCallback NONE = new EmptyRechargeListCallback();
	
	private EmptyRechargeListCallback()  {
	}
	@Override
	public void onRechargeListLoaded(ArrayList talkFriendList) {
		
	}
	@Override
	public void onRecharge(long mid) {
		
	}

}
