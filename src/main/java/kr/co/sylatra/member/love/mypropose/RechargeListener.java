/*
 * Callback held by RechargeItemView. VerifyProposeActivity answers onRechargeRequested by starting
 * the recharge screen.
 */
package kr.co.sylatra.member.love.mypropose;

public interface RechargeListener {

	public abstract void onRechargeRequested();

}
