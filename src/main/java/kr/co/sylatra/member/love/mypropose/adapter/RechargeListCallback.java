package kr.co.sylatra.member.love.mypropose.adapter;

import java.util.ArrayList;

/**
 * Implemented by the hosting Activity. From LoadRechargeTask, onRechargeListLoaded receives member
 * mids only.
 */
public interface RechargeListCallback {
	
	void onRechargeListLoaded(ArrayList talkFriendList);
	void onRecharge(long mid);

}
